// Part of the stand-in backend (see StubApiServer): the push calls. json_pushinfo.php keeps each
// user's push token; json_pushstats.php keeps the reports (receive and click, act 1 or 0) of each
// push of the seed; /push/<id>.png is a push's picture, drawn in its colour.
package melrolio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.Iterator;

final class PushEndpoints {
    private PushEndpoints() {
    }

    static void register(StubApiServer server) {
        // uid, token, imei (advertising id), act: one token per user, the last one sent.
        server.route("/newapi/json_pushinfo.php", request -> {
            if (server.find("users", "id", request.text("uid")) == null || request.text("token").isEmpty()) {
                return status(400);
            }
            for (Iterator<JsonElement> it = server.list("pushtokens").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("uid").getAsString().equals(request.text("uid"))) {
                    it.remove();
                }
            }
            server.list("pushtokens").add(report(request, "token"));
            return status(200);
        });
        // uid, pushid, imei, act: one report per call, for a push the server sent.
        server.route("/newapi/json_pushstats.php", request -> {
            if (server.find("pushes", "id", request.text("pushid")) == null) {
                return status(400);
            }
            server.list("pushstats").add(report(request, "pushid"));
            return status(200);
        });
        server.route("/push/", request -> {
            JsonObject push = server.find("pushes", "id", request.rest.replace(".png", ""));
            if (push == null) {
                throw new IllegalArgumentException("no such push: " + request.rest);
            }
            return DownloadEndpoints.picture(Color.decode(push.get("color").getAsString()));
        });
    }

    private static JsonObject report(StubApiServer.Request request, String field) {
        JsonObject record = new JsonObject();
        record.addProperty("uid", request.text("uid"));
        record.addProperty(field, request.text(field));
        record.addProperty("imei", request.text("imei"));
        record.addProperty("act", request.text("act"));
        return record;
    }

    /** The answer FCMResponse reads: its status. */
    private static JsonObject status(int status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }
}
