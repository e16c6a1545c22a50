// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes /api/{controller}/{action}[/{param...}] to handlers, controller and action ignoring case.
 * Also serves GET /stub/requests?action=controller/action (the recorded requests of that action).
 */
public final class Router implements HttpHandler {

    /** A handler: its return value is written as the body (see {@link #write}). */
    @FunctionalInterface
    public interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** Literal body text, written as is. */
    public static final class Raw {
        public final String text;
        public Raw(String text) { this.text = text; }
    }

    /** One request. */
    public static final class Req {
        private final String method, controller, action, param, body;
        private final Map<String, String> query;

        Req(String method, String controller, String action, String param, Map<String, String> query, String body) {
            this.method = method; this.controller = controller; this.action = action;
            this.param = param; this.query = query; this.body = body;
        }
        /** The path after the action, %XX-decoded, or null. */
        public String param() { return param; }
        /** A query value by name (ignoring case), %XX-decoded; null when absent. */
        public String query(String name) { return query.get(name.toLowerCase(Locale.ROOT)); }
        public String body() { return body; }
        /** The body as a JSON object, or null when it is empty or not an object. */
        public JsonObject json() {
            if (body == null || body.isBlank()) return null;
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        }
        public String method() { return method; }
        public String controller() { return controller; }
        public String action() { return action; }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Handler> generic = new ConcurrentHashMap<>();

    private static String key(String controller, String action) {
        return (controller + "/" + action).toLowerCase(Locale.ROOT);
    }

    /** Registers a handler for controller/action (case ignored). It wins over a generic one. */
    public void on(String controller, String action, Handler h) {
        handlers.put(key(controller, action), h);
    }

    /** Registers a generic (table) handler; an explicit one for the same key wins. */
    public void generic(String controller, String action, Handler h) {
        generic.put(key(controller, action), h);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> query = parseQuery(rawQuery);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

            if (path.equals("/stub/requests") && method.equals("GET")) {
                String action = query.getOrDefault("action", "");
                send(ex, 200, write(Db.rows(
                        "select * from requestlog where lower(controller || '/' || action) = ? order by id",
                        action.toLowerCase(Locale.ROOT))));
                return;
            }
            if (!path.startsWith("/api/")) { send(ex, 404, "null"); return; }

            String[] parts = path.substring(5).split("/", 3);
            String controller = decode(parts[0]);
            String action = parts.length > 1 ? decode(parts[1]) : "";
            String param = parts.length > 2 ? decode(parts[2]) : null;
            Db.exec("insert into requestlog(method, controller, action, param, query, body, at) values (?,?,?,?,?,?,?)",
                    method, controller, action, param, rawQuery == null ? null : decode(rawQuery), body,
                    new java.sql.Timestamp(System.currentTimeMillis()));

            String k = key(controller, action);
            Handler h = handlers.get(k);
            if (h == null) h = generic.get(k);
            if (h == null || action.isEmpty()) { send(ex, 404, "null"); return; }
            Object result;
            try {
                result = h.handle(new Req(method, controller, action, param, query, body));
            } catch (Exception e) {
                System.err.println("stub: " + method + " " + ex.getRequestURI() + " failed");
                e.printStackTrace();
                send(ex, 500, String.valueOf(e.getMessage()));
                return;
            }
            send(ex, 200, write(result));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    /** The body text of a handler's value. */
    public static String write(Object v) {
        if (v == null) return "null";
        if (v instanceof Raw) return ((Raw) v).text;
        if (v instanceof Number) return v.toString();
        return GSON.toJson(v);
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String name = decode(i < 0 ? pair : pair.substring(0, i)).toLowerCase(Locale.ROOT);
            String value = i < 0 ? "" : decode(pair.substring(i + 1));
            m.putIfAbsent(name, value);
        }
        return m;
    }

    /**
     * %XX decoding as UTF-8; '+' stays '+'. A '%' not followed by two hex digits stays as is. The request
     * line arrives as ISO-8859-1 text, so letters a client sent unescaped (UTF-8 bytes) are read as UTF-8 too.
     */
    public static String decode(String s) {
        if (s.chars().allMatch(c -> c != '%' && c < 0x80)) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }
}
