package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the express MDP tracking SDK's platform client (GpsTracker / LocationTracker use it
 * from this package): a small working replacement, not the library's code. No outside host is
 * called; the platform is kept in memory: authenticate admits a well-formed driver account and
 * gets a token, post accepts a position only for serverUrl with a token it issued (else code 401)
 * and an admitted driver (else 1003), and keeps it in {@link #TRACES}.
 */
public class ApiClient {

    public static ApiClient instance;

    /** The platform's position upload endpoint. */
    public static final String TRACE_URL = "/mdp/gps/trace";

    private static final Pattern DRIVER_CODE = Pattern.compile("[A-Za-z0-9_-]{2,64}");

    /** Admitted driver accounts. */
    public static final Set<String> DRIVERS = ConcurrentHashMap.newKeySet();
    /** Tokens the platform issued and still accepts. */
    public static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    /** Accepted position uploads, in order. */
    public static final List<JSONObject> TRACES = Collections.synchronizedList(new ArrayList<>());

    public String serverUrl = TRACE_URL;
    public String token;

    /** Checks the driver account; a valid one is admitted and this client gets a token. */
    public boolean authenticate(String driverCode) {
        if (driverCode == null || !DRIVER_CODE.matcher(driverCode).matches()) {
            return false;
        }
        DRIVERS.add(driverCode);
        if (token == null || !TOKENS.contains(token)) {
            token = fetchToken();
        }
        return true;
    }

    public String fetchToken() {
        String t = UUID.randomUUID().toString();
        TOKENS.add(t);
        return t;
    }

    public static JSONObject post(String url, JSONObject json, String token) throws JSONException {
        JSONObject resp = new JSONObject();
        if (!TRACE_URL.equals(url)) {
            return resp.put("code", 404).put("msg", "接口不存在");
        }
        if (token == null || !TOKENS.contains(token)) {
            return resp.put("code", 401).put("msg", "令牌无效");
        }
        if (json == null || !DRIVERS.contains(json.optString("driverCode"))) {
            return resp.put("code", 1003).put("msg", "司机账号不合法");
        }
        if (json.optString("traceTime").isEmpty()) {
            return resp.put("code", 1005).put("msg", "定位时间为空");
        }
        TRACES.add(new JSONObject(json.toString()));
        return resp.put("code", 0).put("msg", "success");
    }
}
