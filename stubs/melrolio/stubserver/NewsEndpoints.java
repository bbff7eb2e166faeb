// Part of the stand-in backend (see StubApiServer): the news calls (one article, suggestions of news;
// album suggestions and follows are AlbumEndpoints') and the mapping of outside links to the app's
// melrolio:// links.
package melrolio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

final class NewsEndpoints {
    private NewsEndpoints() {
    }

    static void register(StubApiServer server) {
        // An unknown id has no article: the server fails (500) as the real one does on a bad id.
        server.route("/newapi/json_noticia.php", request -> {
            JsonObject news = server.find("news", "id", request.text("id"));
            if (news == null) {
                throw new IllegalArgumentException("no news " + request.text("id"));
            }
            JsonObject article = new JsonParser().parse(news.toString()).getAsJsonObject();
            // An article without one kind of part has an empty list of it.
            for (String parts : new String[] {"bold", "list", "links", "images", "gallery", "buttons", "iframes"}) {
                if (!article.has(parts)) {
                    article.add(parts, new JsonArray());
                }
            }
            return article;
        });
        // type "1": news of the same category (catid) but the one shown (exclude), newest first.
        // Other types are albums, answered by the album area; here they get none.
        server.route("/newapi/json_recomendados.php", request -> {
            JsonArray suggestions = new JsonArray();
            if (!request.text("type").equals("1")) {
                return AlbumEndpoints.suggestions(server, request.text("exclude"), request.text("catid"));
            }
            for (JsonElement element : server.list("news")) {
                JsonObject news = element.getAsJsonObject();
                if (news.has("catid") && news.get("catid").getAsString().equals(request.text("catid"))
                        && !news.get("id").getAsString().equals(request.text("exclude"))) {
                    JsonObject suggestion = new JsonObject();
                    suggestion.addProperty("id", news.get("id").getAsString());
                    suggestion.addProperty("titulo", news.get("titulo").getAsString());
                    suggestion.addProperty("nome", news.get("nome").getAsString());
                    suggestion.addProperty("cover", news.get("cover").getAsString());
                    suggestion.addProperty("data", news.get("updated").getAsString());
                    suggestions.add(suggestion);
                }
            }
            return suggestions;
        });
        // The site's address of a page -> the app's link for it; a page the seed does not map is
        // answered with its own address (it opens outside the app).
        server.route("/newapi/json_link.php", request -> {
            JsonObject link = server.find("links", "link", request.text("link"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("uri", link == null ? request.text("link") : link.get("uri").getAsString());
            return answer;
        });
        // Follows: userid follows (act "1") or stops following (act "0") the profile "follow".
    }
}
