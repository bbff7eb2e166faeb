// Part of the stand-in backend (see StubApiServer): the account calls, sign-in, Facebook sign-in,
// sign-up in two steps, password recovery and the location report, answered from the users it keeps.
package melrolio.stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class AccountEndpoints {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** A name is letters, spaces, dots, apostrophes and hyphens. */
    private static final Pattern NAME = Pattern.compile("[\\p{L} .'-]+");

    private AccountEndpoints() {
    }

    static void register(StubApiServer server) {
        // username is the e-mail and senha the password as typed; the server keeps its MD5.
        server.route("/newapi/json_login.php", request -> {
            JsonObject user = server.find("users", "email", request.text("username"));
            if (user == null || !user.get("senha").getAsString().equals(StubApiServer.md5(request.text("senha")))) {
                return StubApiServer.status(400);
            }
            return loggedIn(user);
        });
        server.route("/newapi/json_loginFB.php", request -> {
            JsonObject user = server.find("users", "fbid", request.text("fbid"));
            return user == null ? StubApiServer.status(400) : loggedIn(user);
        });
        // senha arrives as MD5 already; a malformed e-mail is refused (401), a short name (402), a known
        // e-mail (403), a name with other signs than a name has (404). fbid is sent empty by an e-mail sign-up.
        server.route("/newapi/json_cadastro.php", request -> {
            String email = request.text("email");
            if (!EMAIL.matcher(email).matches()) {
                return StubApiServer.status(401);
            }
            if (request.text("username").trim().length() < 3) {
                return StubApiServer.status(402);
            }
            if (server.find("users", "email", email) != null) {
                return StubApiServer.status(403);
            }
            if (!NAME.matcher(request.text("username").trim()).matches()) {
                return StubApiServer.status(404);
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", server.nextId("users"));
            user.addProperty("nome", request.text("username"));
            user.addProperty("email", email);
            user.addProperty("senha", request.text("senha"));
            if (!request.text("fbid").isEmpty()) {
                user.addProperty("fbid", request.text("fbid"));
            }
            server.list("users").add(user);
            return StubApiServer.status(200);
        });
        server.route("/newapi/json_completa.php", request -> {
            JsonObject user = server.find("users", "id", request.text("userid"));
            if (user == null) {
                return StubApiServer.status(400);
            }
            for (String field : new String[] {"nome", "nascimento", "fbid", "twitter", "instagram", "tipo_de_conta", "estado", "cidade", "gender"}) {
                if (request.form.containsKey(field) && !request.text(field).isEmpty()) {
                    user.addProperty(field, request.text(field));
                }
            }
            return StubApiServer.status(200);
        });
        server.route("/newapi/json_recSenha.php", request ->
                StubApiServer.status(server.find("users", "email", request.text("email")) == null ? 400 : 200));
        server.route("/newapi/json_geo.php", request -> {
            JsonObject user = server.find("users", "id", request.text("uid"));
            if (user == null) {
                return StubApiServer.status(400);
            }
            user.addProperty("lat", request.text("lat"));
            user.addProperty("long", request.text("long"));
            return StubApiServer.status(200);
        });
    }

    private static Map<String, Object> loggedIn(JsonObject user) {
        Map<String, Object> answer = new LinkedHashMap<>(StubApiServer.status(200));
        answer.put("userid", user.get("id").getAsString());
        return answer;
    }
}
