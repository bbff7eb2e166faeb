// Stands in for the app's backend (app.tunes.example, appless.tunes.example), which cannot be had here:
// a small HTTP server on 127.0.0.1 that answers the app's calls from its own state, seeded from
// the JSON files of stubs/server/. The system property melrolio.api.url points the app at it.
package melrolio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class StubApiServer {
    /** The salt the app signs its form posts with (JSONParser.signParams, RequestKeyGen). */
    private static final String SALT = "SIGNING_SALT_PLACEHOLDER";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: answers a request with a body that is sent as JSON (a String is sent as it is). */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** What an endpoint reads of a request: the path left after its route, the form fields and the query. */
    public static final class Request {
        public final String method;
        public final String rest;
        public final Map<String, String> form;
        public final byte[] body;
        public final String contentType;

        Request(String method, String rest, Map<String, String> form, byte[] body, String contentType) {
            this.method = method;
            this.rest = rest;
            this.form = form;
            this.body = body;
            this.contentType = contentType;
        }

        public String text(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }

        public int number(String name, int otherwise) {
            try {
                return Integer.parseInt(text(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The path segments after the route, e.g. "12/3" for /cd/12/3 under the route /cd/. */
        public String[] segments() {
            return rest.isEmpty() ? new String[0] : rest.split("/");
        }
    }

    private static StubApiServer running;

    private final HttpServer http;
    private final File dataDir;
    private final TreeMap<String, Endpoint> routes = new TreeMap<>();
    /** The server's state: the seed's lists (users, albums, news ...) as they change. */
    JsonObject data;
    /** Every request taken but the pictures', in order, as "path field=value&...", for whoever checks what reached the server. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();

    private StubApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        AlbumEndpoints.register(this);
        NewsEndpoints.register(this);
        PlayEndpoints.register(this);
        DownloadEndpoints.register(this);
        PlaylistEndpoints.register(this);
        PushEndpoints.register(this);
        http.start();
    }

    /**
     * Starts the server (once per process) on a free port of 127.0.0.1 and points the app at it
     * through the setting melrolio.api.url.
     */
    public static synchronized StubApiServer start() throws IOException {
        if (running == null) {
            running = new StubApiServer(new File(System.getProperty("melrolio.stub.data", "stubs/server")));
        }
        System.setProperty("melrolio.api.url", running.baseUrl());
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Brings the state back to the seed: the lists of every JSON file of the data folder (a list named in two files holds the records of both). */
    public synchronized void reset() throws IOException {
        data = new JsonObject();
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> list : seed.entrySet()) {
                list(list.getKey()).addAll(list.getValue().getAsJsonArray());
            }
        }
        log.clear();
    }

    /** Adds a route: a path such as "/newapi/json_login.php", or a prefix ending in "/" such as "/cd/". */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** The list of the seed named so, e.g. "users". */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first record of a list whose field equals the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement element : list(list)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** A new id for a list: one more than the highest numeric id it holds. */
    public String nextId(String list) {
        long max = 0;
        for (JsonElement element : list(list)) {
            try {
                max = Math.max(max, Long.parseLong(element.getAsJsonObject().get("id").getAsString()));
            } catch (RuntimeException ignored) {
                // a record without a numeric id takes no part
            }
        }
        return String.valueOf(max + 1);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A map of status, for the answers whose body is only a status code. */
    public static Map<String, Object> status(int success) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", success);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            synchronized (this) {
                if (!path.startsWith("/img/")) {
                    log.add(path + " " + form);
                }
            }
            String route = routeFor(path);
            if (route == null) {
                send(exchange, 404, "{\"success\":404}");
                return;
            }
            if (form.containsKey("chave") && !signed(form)) {
                send(exchange, 403, "{\"success\":403}");
                return;
            }
            Object answer;
            synchronized (this) {
                answer = routes.get(route).answer(new Request(exchange.getRequestMethod(), path.substring(route.length()), form, body, contentType));
            }
            if (answer instanceof byte[]) {
                exchange.getResponseHeaders().set("Content-Type", ((byte[]) answer)[0] == (byte) 0x89 ? "image/png" : "audio/wav");
                send(exchange, 200, (byte[]) answer);
            } else {
                // "{base}" in the seed's addresses is the server's own address.
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, 200, (answer instanceof String ? (String) answer : GSON.toJson(answer)).replace("{base}", baseUrl()));
            }
        } catch (Exception e) {
            send(exchange, 500, "{\"success\":500}");
        }
    }

    /** A form post is signed with the MD5 of its other values, in order and comma-joined, plus the salt. */
    private static boolean signed(Map<String, String> form) {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (!field.getKey().equals("chave")) {
                values.add(field.getValue());
            }
        }
        return md5(String.join(",", values) + SALT).equals(form.get("chave"));
    }

    private String routeFor(String path) {
        if (routes.containsKey(path)) {
            return path;
        }
        String best = null;
        for (String route : routes.keySet()) {
            if (route.endsWith("/") && path.startsWith(route) && (best == null || route.length() > best.length())) {
                best = route;
            }
        }
        return best;
    }

    private static void parseForm(String encoded, Map<String, String> form) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
