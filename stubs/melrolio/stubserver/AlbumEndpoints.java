// Part of the stand-in backend (see StubApiServer): the album calls (album page, suggestions), the
// profile calls (profile stats and tabs, a profile's albums), follows (follow/unfollow, followers and
// following lists) and the protected-artist page, answered from the albums, users and follows it keeps.
package melrolio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the album, profile and follow routes from the albums, users, follows and
 * protectedArtists lists the server keeps, each handler returning either a record or a status map.
 * Album and profile answers are built on deep copies made by a JSON round trip, so adding tracks,
 * tabs or counts leaves the kept records as they were. Only the follow route changes state: it
 * drops every matching uid/follow pair, then adds one back when act is 1. HomeEndpoints also uses
 * profile. The followers list pages by cursor, and an unknown exclude id gives indexOf -1, so the
 * page starts at 0.
 */
final class AlbumEndpoints {
    private static final int ALBUMS_PER_PAGE = 10;

    private AlbumEndpoints() {
    }

    static void register(StubApiServer server) {
        // id is the album, follow the logged-in user (whether they follow the album's owner).
        server.route("/newapi/json_cd.php", request -> {
            JsonObject album = server.find("albums", "id", request.text("id"));
            return album == null ? StubApiServer.status(404) : album(server, album, request.text("follow"));
        });
        server.route("/cd/", request -> {
            JsonObject album = server.find("albums", "id", request.rest);
            return album == null ? StubApiServer.status(404) : album(server, album, "");
        });
        // type 0 asks for albums; exclude is the album shown, catid its category.
        server.route("/recomendados/", request -> {
            String[] segments = request.segments();
            return suggestions(server, segments.length > 1 ? segments[1] : "", segments.length > 2 ? segments[2] : "");
        });
        // userid is the profile, follow the logged-in user.
        server.route("/newapi/json_perfilUser.php", request -> {
            JsonObject user = server.find("users", "id", request.text("userid"));
            if (user == null) {
                return StubApiServer.status(404);
            }
            JsonObject profile = profile(server, user);
            profile.addProperty("seguidores", follows(server, "follow", user.get("id").getAsString(), "uid").size());
            profile.addProperty("segue", follows(server, "uid", user.get("id").getAsString(), "follow").size());
            profile.addProperty("isfollowing", isFollowing(server, request.text("follow"), user.get("id").getAsString()) ? 1 : 0);
            return profile;
        });
        // A profile's albums, ten a page from page 1.
        server.route("/newapi/json_cdsUser.php", request -> {
            List<JsonObject> owned = new ArrayList<>();
            for (JsonElement element : server.list("albums")) {
                if (element.getAsJsonObject().get("dono").getAsString().equals(request.text("userid"))) {
                    owned.add(element.getAsJsonObject());
                }
            }
            int from = (Math.max(request.number("page", 1), 1) - 1) * ALBUMS_PER_PAGE;
            JsonArray cds = new JsonArray();
            for (JsonObject album : owned.subList(Math.min(from, owned.size()), Math.min(from + ALBUMS_PER_PAGE, owned.size()))) {
                JsonObject cd = new JsonObject();
                cd.add("id", album.get("id"));
                cd.add("titulo", album.get("titulo"));
                cd.add("downloads", album.get("downloads"));
                cd.add("plays", album.get("plays"));
                cd.add("cover", album.get("cover"));
                cds.add(cd);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("total", owned.size());
            answer.put("cdstotal", owned.size());
            answer.put("cds", cds);
            return answer;
        });
        // userid follows (act 1) or unfollows (act 0) the profile follow.
        server.route("/newapi/json_actFollow.php", request -> {
            String uid = request.text("userid");
            String followed = request.text("follow");
            if (server.find("users", "id", followed) == null) {
                return StubApiServer.status(404);
            }
            JsonArray follows = server.list("follows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject follow = follows.get(i).getAsJsonObject();
                if (follow.get("uid").getAsString().equals(uid) && follow.get("follow").getAsString().equals(followed)) {
                    follows.remove(i);
                }
            }
            if (request.text("act").equals("1")) {
                JsonObject follow = new JsonObject();
                follow.addProperty("uid", uid);
                follow.addProperty("follow", followed);
                follows.add(follow);
            }
            return StubApiServer.status(200);
        });
        server.route("/newapi/json_isFollowing.php", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("isfollowing", isFollowing(server, request.text("uid"), request.text("follow")) ? 1 : 0);
            return answer;
        });
        // type 2 the followers of perfil, 1 whom perfil follows; qtd a page, after the id in exclude
        // ("0" from the start), which the answer moves on to its last profile.
        server.route("/newapi/json_getFollow.php", request -> {
            String profile = request.text("perfil");
            List<String> ids = request.number("type", 2) == 1
                    ? follows(server, "uid", profile, "follow") : follows(server, "follow", profile, "uid");
            int from = ids.indexOf(request.text("exclude")) + 1;
            List<String> page = ids.subList(from, Math.min(from + request.number("qtd", 10), ids.size()));
            List<Object> profiles = new ArrayList<>();
            for (String id : page) {
                JsonObject user = server.find("users", "id", id);
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.add("nome", user.get("nome"));
                item.add("username", user.get("username"));
                item.add("foto", user.get("perfilcover"));
                item.addProperty("isverified", user.has("isverified") ? user.get("isverified").getAsInt() : 0);
                item.addProperty("isfollowing", isFollowing(server, request.text("uid"), id) ? 1 : 0);
                profiles.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("excluded", page.isEmpty() ? request.text("exclude") : page.get(page.size() - 1));
            answer.put("profiles", profiles);
            return answer;
        });
        server.route("/newapi/json_getBlocked.php", request -> {
            JsonObject artist = server.find("protectedArtists", "id", request.text("id"));
            return artist == null ? StubApiServer.status(404) : artist;
        });
    }

    /** The album as the page reads it: its tracks as every answer gives them, and whether user follows its owner. */
    private static JsonObject album(StubApiServer server, JsonObject stored, String user) {
        JsonObject album = copy(stored);
        JsonArray files = new JsonArray();
        for (JsonElement file : stored.getAsJsonArray("files")) {
            files.add(track(server, stored, file.getAsJsonObject()));
        }
        album.add("files", files);
        album.addProperty("isfollowing", isFollowing(server, user, album.get("dono").getAsString()) ? 1 : 0);
        return album;
    }

    /** A track of an album as every answer that holds it gives it: its file served under /files/ and its album's data. */
    static JsonObject track(StubApiServer server, JsonObject album, JsonObject file) {
        JsonObject track = copy(file);
        String url = server.baseUrl() + "/files/" + file.get("id").getAsString() + ".wav";
        track.addProperty("caminho", url);
        track.addProperty("stream", url);
        track.add("titulo", file.get("nomeMusica"));
        track.add("cdid", album.get("id"));
        track.add("album", album.get("titulo"));
        track.add("dono", album.get("dono"));
        track.add("artist", album.get("nome"));
        track.add("cover", album.get("cover"));
        return track;
    }

    /** The user as a profile shows it, its figures counted from the albums, news and playlists the server keeps. */
    static JsonObject profile(StubApiServer server, JsonObject user) {
        JsonObject profile = copy(user);
        profile.remove("senha");
        String id = profile.get("id").getAsString();
        long albums = 0, plays = 0, downloads = 0, news = 0, playlists = 0, playlistPlays = 0;
        for (JsonElement element : server.list("albums")) {
            JsonObject album = element.getAsJsonObject();
            if (HomeEndpoints.text(album, "dono").equals(id)) {
                albums++;
                plays += HomeEndpoints.number(album, "plays");
                downloads += HomeEndpoints.number(album, "downloads");
            }
        }
        for (JsonElement element : server.list("news")) {
            news += HomeEndpoints.text(element.getAsJsonObject(), "dono").equals(id) ? 1 : 0;
        }
        for (JsonElement element : server.list("playlists")) {
            if (HomeEndpoints.text(element.getAsJsonObject(), "dono").equals(id)) {
                playlists++;
                playlistPlays += HomeEndpoints.number(element.getAsJsonObject(), "plays");
            }
        }
        profile.addProperty("cdstotal", String.valueOf(albums));
        profile.addProperty("playtotal", String.valueOf(plays));
        profile.addProperty("downtotal", String.valueOf(downloads));
        profile.addProperty("totalnews", String.valueOf(news));
        profile.addProperty("playlistsCount", playlists);
        profile.addProperty("playlistsPlays", playlistPlays);
        profile.addProperty("views", String.valueOf(HomeEndpoints.number(profile, "views")));
        if (!profile.has("showseguidores")) {
            profile.addProperty("showseguidores", 1);
        }
        // The profile's own picture is the one the lists of profiles show.
        profile.add("foto", profile.get("perfilcover"));
        JsonArray tabs = new JsonArray();
        for (String tab : new String[] {albums > 0 ? "albums" : "", news > 0 ? "news" : "", playlists > 0 ? "playlists" : "", "about"}) {
            if (!tab.isEmpty()) {
                tabs.add(tab);
            }
        }
        profile.add("tabs", tabs);
        return profile;
    }

    /** Other albums of the same category as the suggestion cards read them. */
    static List<Object> suggestions(StubApiServer server, String exclude, String categoryId) {
        List<Object> suggestions = new ArrayList<>();
        for (JsonElement element : server.list("albums")) {
            JsonObject album = element.getAsJsonObject();
            if (!album.get("id").getAsString().equals(exclude) && album.has("catid") && album.get("catid").getAsString().equals(categoryId)) {
                JsonObject suggestion = new JsonObject();
                for (String field : new String[] {"id", "titulo", "username", "cover", "nome", "downloads", "plays"}) {
                    suggestion.add(field, album.get(field));
                }
                suggestion.add("data", album.get("data_envio"));
                suggestions.add(suggestion);
            }
        }
        return suggestions;
    }

    /** The values of field answer of the follows whose field key equals value, in order. */
    private static List<String> follows(StubApiServer server, String key, String value, String answer) {
        List<String> ids = new ArrayList<>();
        for (JsonElement element : server.list("follows")) {
            JsonObject follow = element.getAsJsonObject();
            if (follow.get(key).getAsString().equals(value)) {
                ids.add(follow.get(answer).getAsString());
            }
        }
        return ids;
    }

    private static JsonObject copy(JsonObject record) {
        return new JsonParser().parse(record.toString()).getAsJsonObject();
    }

    private static boolean isFollowing(StubApiServer server, String user, String followed) {
        return follows(server, "uid", user, "follow").contains(followed);
    }
}
