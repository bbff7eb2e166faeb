// Part of the stand-in backend (see StubApiServer): the home calls (highlights, feed, news list,
// featured playlists, artists, trending), the drawer's user and the searches (follow and unfollow are AlbumEndpoints'), answered
// from the users, albums, news, slides, playlists and follows it keeps.
package melrolio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the home, feed, ranking and search routes by copying the server's users, albums, news,
 * slides, playlists and follows lists into fresh lists, filtering and sorting them, then cutting a
 * page. A page past the end gives an empty list, and page 3 of 7 records at size 3 starts at index
 * 6 and holds one record. Dates are compared as text, so newest-first order is the order of the
 * strings. A missing or null field reads as "" and unparsable text as 0. tops keeps albums younger
 * than the period, counted back from the newest upload rather than from today.
 */
final class HomeEndpoints {
    /** Records per page of the news list, the trending list and the full searches. */
    static final int PAGE = 3;

    private HomeEndpoints() {
    }

    static void register(StubApiServer server) {
        server.route("/newapi/json_slidesNew.php", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("count", server.list("slides").size());
            answer.put("slides", server.list("slides"));
            return answer;
        });
        server.route("/slides", request -> server.list("slides"));
        server.route("/newapi/json_getLateral.php", request -> {
            JsonObject user = server.find("users", "id", request.text("userid"));
            return user == null ? StubApiServer.status(400) : withFollowing(server, user, request.text("userid"));
        });
        // Albums and news of the profiles the user follows, newest first; type 1 albums only, 2 news only.
        server.route("/newapi/json_feed.php", request -> {
            String uid = request.text("uid");
            String type = request.text("type");
            List<JsonObject> feed = new ArrayList<>();
            if (!type.equals("2")) {
                for (JsonObject album : records(server, "albums")) {
                    if (follows(server, uid, text(album, "dono"))) {
                        feed.add(feedItem(album, "cd", text(album, "data_envio")));
                    }
                }
            }
            if (!type.equals("1")) {
                for (JsonObject news : records(server, "news")) {
                    if (follows(server, uid, text(news, "dono"))) {
                        feed.add(feedItem(news, "news", text(news, "updated")));
                    }
                }
            }
            feed.sort(Comparator.comparing((JsonObject item) -> text(item, "data")).reversed());
            return page(feed, request.number("page", 1), request.number("qtd", 10));
        });
        server.route("/newapi/json_getNoticias.php", request -> {
            List<JsonObject> news = records(server, "news");
            if (request.form.containsKey("uid")) {
                news.removeIf(item -> !text(item, "dono").equals(request.text("uid")));
            }
            news.sort(Comparator.comparing((JsonObject item) -> text(item, "updated")).reversed());
            return page(news, request.number("page", 1), PAGE);
        });
        // The featured playlists grouped into their tabs, in the order the tabs first appear.
        server.route("/newapi/json_getPLDestaque.php", request -> {
            Map<String, JsonObject> tabs = new LinkedHashMap<>();
            for (JsonObject playlist : records(server, "playlists")) {
                if (!playlist.has("destaque")) {
                    continue;
                }
                JsonObject tab = tabs.computeIfAbsent(text(playlist, "destaque"), name -> {
                    JsonObject created = new JsonObject();
                    created.addProperty("name", name);
                    created.addProperty("type", text(playlist, "tipo"));
                    created.add("playlists", new JsonArray());
                    return created;
                });
                JsonObject item = new JsonObject();
                item.addProperty("plid", text(playlist, "id"));
                item.addProperty("name", text(playlist, "nome"));
                item.addProperty("qtd", String.valueOf(playlist.getAsJsonArray("tracks").size()));
                item.addProperty("cover", text(playlist, "cover"));
                tab.getAsJsonArray("playlists").add(item);
            }
            return new ArrayList<>(tabs.values());
        });
        // Artists by downloads, leaving out the ids of "exclude"; a last entry carries the next exclude.
        server.route("/newapi/json_getPerfisDestaque.php", request -> {
            String uid = request.text("uid");
            List<String> exclude = new ArrayList<>(Arrays.asList(request.text("exclude").split(",")));
            List<JsonObject> artists = artists(server, uid);
            artists.removeIf(artist -> exclude.contains(text(artist, "id")));
            List<Object> answer = new ArrayList<>(artists.subList(0, Math.min(artists.size(), request.number("qtd", 10))));
            for (Object artist : answer) {
                exclude.add(text((JsonObject) artist, "id"));
            }
            Map<String, String> cursor = new LinkedHashMap<>();
            cursor.put("excluded", String.join(",", exclude));
            answer.add(cursor);
            return answer;
        });
        server.route("/newapi/json_getTops.php", request -> tops(server, request.text("tipo").equals("0") ? "downloads" : "plays",
                request.text("periodo"), request.text("fullcd"), request.text("catid"), request.number("page", 1), PAGE));
        server.route("/newapi/json_maisBaixados.php", request -> tops(server, request.text("tipo").equals("0") ? "downloads" : "plays",
                "geral", "", "0", request.number("page", 1), PAGE));
        // /tops/{type}/{period}/{fullCd}/{page}/{categoryId}/{amount}
        server.route("/tops/", request -> {
            String[] path = request.segments();
            return tops(server, path[0], path[1], path[2], path[4], Integer.parseInt(path[3]), Integer.parseInt(path[5]));
        });
        server.route("/newapi/json_Presearch.php", request -> {
            String uid = request.text("uid");
            String term = request.text("termo");
            JsonObject data = new JsonObject();
            data.add("user", array(matching(artists(server, uid), term, "nome", "username"), 3));
            data.add("cds", array(matching(records(server, "albums"), term, "titulo", "nome"), 3));
            data.add("news", array(matching(records(server, "news"), term, "titulo"), 3));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", "200");
            answer.put("data", data);
            return answer;
        });
        server.route("/newapi/json_searchPerfilNew.php", request ->
                searchPage(matching(artists(server, request.text("uid")), request.text("termo"), "nome", "username"), request.number("page", 1)));
        server.route("/newapi/json_searchNoticia.php", request ->
                searchPage(matching(records(server, "news"), request.text("termo"), "titulo"), request.number("page", 1)));
        server.route("/newapi/json_searchAlbum.php", request -> {
            List<JsonObject> albums = matching(records(server, "albums"), request.text("termo"), "titulo", "nome");
            String sort = request.text("sort");
            if (sort.equals("downloads") || sort.equals("plays")) {
                albums.sort(Comparator.comparingLong((JsonObject album) -> number(album, sort)).reversed());
            } else if (sort.equals("recentes")) {
                albums.sort(Comparator.comparing((JsonObject album) -> text(album, "data_envio")).reversed());
            }
            return searchPage(albums, request.number("page", 1));
        });
    }

    static boolean follows(StubApiServer server, String uid, String target) {
        for (JsonElement element : server.list("follows")) {
            JsonObject follow = element.getAsJsonObject();
            if (text(follow, "uid").equals(uid) && text(follow, "follow").equals(target)) {
                return true;
            }
        }
        return false;
    }

    /** The user as the lists of profiles show it: its picture, downloads and plays, and whether uid follows it. */
    private static JsonObject withFollowing(StubApiServer server, JsonObject user, String uid) {
        JsonObject copy = AlbumEndpoints.profile(server, user);
        copy.add("downloads", copy.get("downtotal"));
        copy.add("plays", copy.get("playtotal"));
        copy.addProperty("isfollowing", follows(server, uid, text(user, "id")) ? 1 : 0);
        return copy;
    }

    /** The artists (users of tipo 2) by downloads, each with isfollowing for the asking user. */
    private static List<JsonObject> artists(StubApiServer server, String uid) {
        List<JsonObject> artists = new ArrayList<>();
        for (JsonObject user : records(server, "users")) {
            if (text(user, "tipo").equals("2")) {
                artists.add(withFollowing(server, user, uid));
            }
        }
        artists.sort(Comparator.comparingLong((JsonObject artist) -> number(artist, "downloads")).reversed());
        return artists;
    }

    /** Albums by plays or downloads, of one category (0: all) and format, sent within the period before the newest upload. */
    private static List<JsonObject> tops(StubApiServer server, String by, String period, String fullcd, String catid, int page, int size) {
        List<JsonObject> albums = records(server, "albums");
        String newest = "";
        for (JsonObject album : albums) {
            newest = text(album, "data_envio").compareTo(newest) > 0 ? text(album, "data_envio") : newest;
        }
        int days = period.equals("dia") ? 1 : period.equals("semana") ? 7 : period.equals("mes") ? 30 : Integer.MAX_VALUE;
        java.time.LocalDate last = newest.isEmpty() ? java.time.LocalDate.now() : java.time.LocalDate.parse(newest.substring(0, 10));
        List<JsonObject> tops = new ArrayList<>();
        for (JsonObject album : albums) {
            if (text(album, "data_envio").length() < 10) {
                continue; // an album with no date has no period to count in
            }
            long age = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(text(album, "data_envio").substring(0, 10)), last);
            if (age < days && (catid.isEmpty() || catid.equals("0") || text(album, "catid").equals(catid))
                    && (fullcd.isEmpty() || text(album, "fullcd").equals(fullcd))) {
                JsonObject top = new JsonObject();
                top.addProperty("id", text(album, "id"));
                top.addProperty("titulo", text(album, "titulo"));
                top.addProperty("nome", text(album, "nome"));
                top.addProperty("cover", text(album, "cover"));
                top.addProperty("total", String.valueOf(number(album, by)));
                tops.add(top);
            }
        }
        tops.sort(Comparator.comparingLong((JsonObject top) -> number(top, "total")).reversed());
        return page(tops, page, size);
    }

    private static JsonObject feedItem(JsonObject record, String tipo, String date) {
        JsonObject item = copy(record);
        item.addProperty("tipo", tipo);
        item.addProperty("data", date);
        return item;
    }

    /** The records whose fields contain the term, ignoring case. */
    private static List<JsonObject> matching(List<JsonObject> records, String term, String... fields) {
        List<JsonObject> found = new ArrayList<>();
        String wanted = term.toLowerCase(Locale.ROOT);
        for (JsonObject record : records) {
            for (String field : fields) {
                if (!wanted.isEmpty() && text(record, field).toLowerCase(Locale.ROOT).contains(wanted)) {
                    found.add(record);
                    break;
                }
            }
        }
        return found;
    }

    private static Map<String, Object> searchPage(List<JsonObject> found, int page) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", found.size());
        answer.put("active_page", page);
        answer.put("qtd_pag", Math.max(1, (found.size() + PAGE - 1) / PAGE));
        answer.put("busca", page(found, page, PAGE));
        return answer;
    }

    private static List<JsonObject> page(List<JsonObject> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static JsonArray array(List<JsonObject> records, int most) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records.subList(0, Math.min(most, records.size()))) {
            array.add(record);
        }
        return array;
    }

    private static List<JsonObject> records(StubApiServer server, String list) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : server.list(list)) {
            records.add(element.getAsJsonObject());
        }
        return records;
    }

    private static JsonObject copy(JsonObject record) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            copy.add(field.getKey(), field.getValue());
        }
        return copy;
    }

    static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    static long number(JsonObject record, String field) {
        try {
            return Long.parseLong(text(record, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
