// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reply: HTTP status + JSON body.
 * App API replies are {"code":200,"msg":...,"data":...} (code is a number, as the app's beans read it);
 * LJ platform replies are {"code":"200","message":...,...} (code is a string, as CommonResponseBean reads it).
 */
public class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String body;
    /** Raw bytes sent instead of body (a served file), with their content type; null for JSON replies. */
    public final byte[] bytes;
    public final String contentType;

    public Reply(int status, String body) {
        this(status, body, null, null);
    }

    private Reply(int status, String body, byte[] bytes, String contentType) {
        this.status = status;
        this.body = body;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    /** A file's bytes with HTTP 200 (e.g. an uploaded photo served back). */
    public static Reply file(byte[] bytes, String contentType) {
        return new Reply(200, "", bytes, contentType);
    }

    /** Any object (Map, List, bean) written as JSON with HTTP 200. */
    public static Reply json(Object o) {
        return new Reply(200, o instanceof String ? (String) o : GSON.toJson(o));
    }

    /** App API success: {"code":200,"msg":"操作成功","data":data} (data left out when null). */
    public static Reply ok(Object data) {
        return ok("操作成功", data);
    }

    public static Reply ok(String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return json(m);
    }

    /** App API refusal with HTTP 200, the way the platform answers: {"code":code,"msg":msg}; screens toast msg. */
    public static Reply fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return json(m);
    }

    /** The reply to a token-carrying call without a valid token. */
    public static Reply unauthorized() {
        return fail(401, "登录已失效，请重新登录");
    }

    /** LJ platform success: {"code":"200","message":"成功"} plus the given top-level fields. */
    public static Reply lj(Map<String, ?> fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200");
        m.put("message", "成功");
        if (fields != null) {
            m.putAll(fields);
        }
        return json(m);
    }

    /** LJ platform refusal: {"code":code,"message":message}. */
    public static Reply ljFail(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return json(m);
    }

    /** Plain HTTP error status with a JSON message (the app turns the status into msg.what). */
    public static Reply status(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", status);
        m.put("msg", msg);
        return new Reply(status, GSON.toJson(m));
    }
}
