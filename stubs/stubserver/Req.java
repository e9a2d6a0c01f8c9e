// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as a route sees it: method, path, query, headers, body (text and bytes, JSON parsed on demand),
 * the store, and the user / LJ token that the request's "token" header stands for.
 */
public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Store store;
    private final Map<String, List<String>> headers;
    private final byte[] bodyBytes;
    private JsonObject json;

    Req(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body, Store store) {
        this.method = method;
        this.path = path;
        this.query = parseQuery(rawQuery);
        this.headers = headers;
        this.bodyBytes = body;
        this.store = store;
    }

    /** First value of a request header (case-insensitive), or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** The "token" header the app sends with token-carrying calls. */
    public String token() {
        return header("token");
    }

    /** The logged-in user of this request's token, or null. */
    public Store.User user() {
        return store.userForToken(token());
    }

    public byte[] bodyBytes() {
        return bodyBytes;
    }

    public String body() {
        return new String(bodyBytes, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty object when the body is empty or not a JSON object. */
    public JsonObject json() {
        if (json == null) {
            try {
                JsonElement e = JsonParser.parseString(body());
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException ex) {
                json = new JsonObject();
            }
        }
        return json;
    }

    /** A value from the JSON body, else from the query; null when absent. */
    public String str(String name) {
        JsonElement e = json().get(name);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return query.get(name);
    }

    /** The first present of several names (for fields that callers name differently). */
    public String str(String... names) {
        for (String n : names) {
            String v = str(n);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public int integer(String name, int def) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
