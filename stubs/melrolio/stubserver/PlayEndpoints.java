// Part of the stand-in backend (see StubApiServer): the play calls. json_plays.php counts one play
// of a track (arqid) of an album (id) in a playlist (plid) by a user (uid); with offline=1 it takes
// a batch of plays stored on the phone, arqjson = {"trackId": plays, ...}. Every play is kept in
// the list "plays", so the counts per track, album, playlist and user follow from it.
package melrolio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class PlayEndpoints {
    private PlayEndpoints() {
    }

    static void register(StubApiServer server) {
        server.route("/newapi/json_plays.php", request -> {
            boolean offline = request.text("offline").equals("1");
            if (offline) {
                JsonElement batch = new JsonParser().parse(request.text("arqjson"));
                if (!batch.isJsonObject()) {
                    return StubApiServer.status(400);
                }
                for (Map.Entry<String, JsonElement> track : batch.getAsJsonObject().entrySet()) {
                    for (int i = 0; i < track.getValue().getAsInt(); i++) {
                        addPlay(server, "", track.getKey(), request.text("plid"), request.text("uid"), true);
                    }
                }
                return StubApiServer.status(200);
            }
            if (request.text("arqid").isEmpty()) {
                return StubApiServer.status(400);
            }
            addPlay(server, request.text("id"), request.text("arqid"), request.text("plid"), request.text("uid"), false);
            return StubApiServer.status(200);
        });
    }

    private static void addPlay(StubApiServer server, String albumId, String trackId, String playlistId, String userId, boolean offline) {
        JsonObject play = new JsonObject();
        play.addProperty("id", server.nextId("plays"));
        play.addProperty("cdid", albumId);
        play.addProperty("arqid", trackId);
        play.addProperty("plid", playlistId);
        play.addProperty("uid", userId);
        play.addProperty("offline", offline);
        server.list("plays").add(play);
    }

}
