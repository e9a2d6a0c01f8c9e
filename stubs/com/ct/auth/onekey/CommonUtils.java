package com.ct.auth.onekey;

import org.json.JSONObject;

/**
 * Stand-in for the carrier one-key login SDK's helpers: a small working replacement, not the
 * library's code.
 */
public class CommonUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The value of key as a String, or "" when missing or JSON null. */
    public static String getJsonString(JSONObject obj, String key) {
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

    public static String getExceptionMessage(Exception e) {
        if (e == null) {
            return "";
        }
        String msg = e.getMessage();
        return e.getClass().getSimpleName() + (msg == null ? "" : ": " + msg);
    }
}
