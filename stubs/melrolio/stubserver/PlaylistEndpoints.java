// Part of the stand-in backend (see StubApiServer): the playlist calls. A playlist record keeps its
// owner (dono), name, cover, plays and the ids of its tracks; the tracks themselves are the files of
// the albums the server keeps, so any album's song can be added.
package melrolio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the playlist routes from the server's shared state: the playlists, albums, users and
 * images lists are looked up with find and changed in place, so a creation or edit shows in later
 * listing and page calls until reset. A playlist stores only file ids, which track resolves
 * against the albums' files through AlbumEndpoints.track. summary builds the row that both the
 * paged listing and the playlist page start from. The create and edit calls answer with reply's
 * status-and-plid map: 202 for a title under four characters, and 203 for a title the owner
 * already has (case ignored) or when nothing new was added. A cover takes two calls in order:
 * json_imageUpload.php stores the image and returns its key and bucket, then json_editPL.php type
 * 3 names that key and bucket; the stored bytes are served back under /images/playlists/.
 */
final class PlaylistEndpoints {
    private static final int PAGE_SIZE = 10;
    private static final String BUCKET = "melrolio-playlists";
    /** The cover of a playlist given no image (an image of the seed). */
    private static final String DEFAULT_COVER = "/images/playlists/capa.png";

    private PlaylistEndpoints() {
    }

    static void register(StubApiServer server) {
        // The user's playlists, a page at a time (the add-to-playlist picker sends no page: page 1).
        server.route("/newapi/json_myplaylists.php", request -> {
            List<JsonObject> own = new ArrayList<>();
            for (JsonElement element : server.list("playlists")) {
                if (element.getAsJsonObject().get("dono").getAsString().equals(request.text("userid"))) {
                    own.add(element.getAsJsonObject());
                }
            }
            int pages = (own.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            int page = Math.max(1, request.number("page", 1));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(own.size(), page * PAGE_SIZE); i++) {
                rows.add(summary(server, own.get(i)));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("active_page", page);
            answer.addProperty("qtd_pag", pages);
            answer.addProperty("total", String.valueOf(own.size()));
            answer.add("playlists", rows);
            return answer;
        });
        // The playlist page, by plid (V1) or on the V2 path /playlist/{id}.
        server.route("/newapi/json_playUser.php", request -> page(server, request.text("plid")));
        server.route("/playlist/", request -> page(server, request.rest));
        // Creates (new=1, a title) and/or adds songs (frommusicas), an album (fromcdid) or another
        // playlist (fromplid) to the playlist plid or to the one just created.
        server.route("/newapi/json_actplaylists.php", request -> {
            String userId = request.text("userid");
            if (server.find("users", "id", userId) == null) {
                return reply(400, null);
            }
            JsonObject playlist;
            if (request.number("new", 0) == 1) {
                String title = request.text("title").trim();
                if (title.length() < 4) {
                    return reply(202, null);
                }
                if (owned(server, userId, title) != null) {
                    return reply(203, null);
                }
                playlist = new JsonObject();
                playlist.addProperty("id", server.nextId("playlists"));
                playlist.addProperty("nome", title);
                playlist.addProperty("dono", userId);
                playlist.addProperty("cover", DEFAULT_COVER);
                playlist.addProperty("plays", 0);
                playlist.add("tracks", new JsonArray());
                server.list("playlists").add(playlist);
            } else {
                playlist = server.find("playlists", "id", request.text("plid"));
                if (playlist == null || !playlist.get("dono").getAsString().equals(userId)) {
                    return reply(500, null);
                }
            }
            List<String> songs = new ArrayList<>();
            if (request.form.containsKey("frommusicas")) {
                for (String id : request.text("frommusicas").split(",")) {
                    if (!id.trim().isEmpty()) {
                        songs.add(id.trim());
                    }
                }
            } else if (request.form.containsKey("fromcdid")) {
                JsonObject album = server.find("albums", "id", request.text("fromcdid"));
                if (album == null) {
                    return reply(500, null);
                }
                for (JsonElement file : album.getAsJsonArray("files")) {
                    songs.add(file.getAsJsonObject().get("id").getAsString());
                }
            } else if (request.form.containsKey("fromplid")) {
                JsonObject from = server.find("playlists", "id", request.text("fromplid"));
                if (from == null) {
                    return reply(500, null);
                }
                for (JsonElement id : from.getAsJsonArray("tracks")) {
                    songs.add(id.getAsString());
                }
            }
            JsonArray tracks = playlist.getAsJsonArray("tracks");
            int added = 0;
            for (String song : songs) {
                if (track(server, song) == null) {
                    return reply(500, null);
                }
                if (!tracks.contains(new com.google.gson.JsonPrimitive(song))) {
                    tracks.add(song);
                    added++;
                }
            }
            // Everything asked for was there already: nothing to add.
            if (!songs.isEmpty() && added == 0) {
                return reply(203, playlist.get("id").getAsString());
            }
            return reply(200, playlist.get("id").getAsString());
        });
        // The owner's changes, by type: 1 delete, 2 title, 3 image (S3 key and bucket of an upload), 4 order.
        server.route("/newapi/json_editPL.php", request -> {
            JsonObject playlist = server.find("playlists", "id", request.text("plid"));
            if (playlist == null || !playlist.get("dono").getAsString().equals(request.text("uid"))) {
                return reply(400, null);
            }
            String plid = playlist.get("id").getAsString();
            switch (request.number("type", 0)) {
                case 1:
                    server.list("playlists").remove(playlist);
                    return reply(200, plid);
                case 2: {
                    String title = request.text("title").trim();
                    if (title.length() < 4) {
                        return reply(202, plid);
                    }
                    JsonObject same = owned(server, request.text("uid"), title);
                    if (same != null && same != playlist) {
                        return reply(203, plid);
                    }
                    playlist.addProperty("nome", title);
                    return reply(200, plid);
                }
                case 3: {
                    JsonObject image = server.find("images", "key", request.text("s3key"));
                    if (image == null || !BUCKET.equals(request.text("s3bucket"))) {
                        return reply(204, plid);
                    }
                    playlist.addProperty("cover", "/images/" + image.get("key").getAsString());
                    return reply(200, plid);
                }
                case 4: {
                    // The tracks in the order sent; a track left out is removed, so "" empties it.
                    JsonArray order = new JsonArray();
                    for (String id : request.text("ordem").split(",")) {
                        if (!id.isEmpty() && playlist.getAsJsonArray("tracks").contains(new com.google.gson.JsonPrimitive(id))) {
                            order.add(id);
                        }
                    }
                    playlist.add("tracks", order);
                    return reply(200, plid);
                }
                default:
                    return reply(400, plid);
            }
        });
        // A multipart upload: the image part is kept under a new key of the bucket.
        server.route("/newapi/json_imageUpload.php", request -> {
            byte[] image = imagePart(request);
            if (image == null || image.length == 0) {
                return reply(400, null);
            }
            JsonObject record = new JsonObject();
            record.addProperty("key", "playlists/" + (server.list("images").size() + 1) + "-" + StubApiServer.md5(new String(image, StandardCharsets.ISO_8859_1)) + ".png");
            record.addProperty("data", java.util.Base64.getEncoder().encodeToString(image));
            server.list("images").add(record);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 200);
            answer.put("key", record.get("key").getAsString());
            answer.put("bucket", BUCKET);
            return answer;
        });
        server.route("/images/playlists/", request -> {
            JsonObject image = server.find("images", "key", "playlists/" + request.rest);
            return image == null ? reply(404, null) : java.util.Base64.getDecoder().decode(image.get("data").getAsString());
        });
    }

    private static Map<String, Object> reply(int status, String plid) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("plid", plid);
        return answer;
    }

    private static JsonObject owned(StubApiServer server, String userId, String title) {
        for (JsonElement element : server.list("playlists")) {
            JsonObject playlist = element.getAsJsonObject();
            if (playlist.get("dono").getAsString().equals(userId) && playlist.get("nome").getAsString().equalsIgnoreCase(title)) {
                return playlist;
            }
        }
        return null;
    }

    /** A song: the file of that id among the albums' files, as the album page gives it. */
    private static JsonObject track(StubApiServer server, String id) {
        for (JsonElement album : server.list("albums")) {
            JsonArray files = album.getAsJsonObject().getAsJsonArray("files");
            for (JsonElement file : files == null ? new JsonArray() : files) {
                if (file.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return AlbumEndpoints.track(server, album.getAsJsonObject(), file.getAsJsonObject());
                }
            }
        }
        return null;
    }

    private static void absolute(StubApiServer server, JsonObject record, String field) {
        if (record.has(field) && record.get(field).getAsString().startsWith("/")) {
            record.addProperty(field, server.baseUrl() + record.get(field).getAsString());
        }
    }

    /** A playlist as the lists show it: name, cover, owner's name, plays and the number of songs. */
    private static JsonObject summary(StubApiServer server, JsonObject playlist) {
        JsonObject row = new JsonObject();
        row.addProperty("id", playlist.get("id").getAsString());
        row.addProperty("nome", playlist.get("nome").getAsString());
        row.addProperty("titulo", playlist.get("nome").getAsString());
        row.addProperty("cover", playlist.get("cover").getAsString());
        absolute(server, row, "cover");
        row.addProperty("dono", playlist.get("dono").getAsString());
        JsonObject owner = server.find("users", "id", playlist.get("dono").getAsString());
        row.addProperty("username", owner == null ? "" : owner.get("nome").getAsString());
        row.addProperty("plays", playlist.get("plays").getAsInt());
        row.addProperty("musicas", playlist.getAsJsonArray("tracks").size());
        return row;
    }

    private static Object page(StubApiServer server, String plid) {
        JsonObject playlist = server.find("playlists", "id", plid);
        if (playlist == null) {
            return reply(404, null);
        }
        JsonObject answer = summary(server, playlist);
        answer.addProperty("shareurl", server.baseUrl() + "/playlist/" + plid);
        // Following the owner is the profile area's state; the page reads it through its own call.
        answer.addProperty("isfollowing", 0);
        JsonArray files = new JsonArray();
        for (JsonElement id : playlist.getAsJsonArray("tracks")) {
            JsonObject file = track(server, id.getAsString());
            if (file != null) {
                files.add(file);
            }
        }
        answer.add("files", files);
        return answer;
    }

    /** The bytes of the multipart part named "image", read from the raw body and its boundary. */
    private static byte[] imagePart(StubApiServer.Request request) {
        if (request.contentType == null || !request.contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + request.contentType.substring(request.contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).contains("name=\"image\"")) {
                continue;
            }
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
