package com.ct.auth.onekey;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the carrier one-key login SDK's device description: a small working replacement,
 * not the library's code. Both answers are JSON strings.
 */
public class DeviceInfoUtils {

    public static String getDeviceInfo(Context context) {
        JSONObject o = new JSONObject();
        try {
            o.put("brand", Build.BRAND);
            o.put("manufacturer", Build.MANUFACTURER);
            o.put("model", Build.MODEL);
            o.put("device", Build.DEVICE);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    public static String getSystemInfo(Context context) {
        JSONObject o = new JSONObject();
        try {
            o.put("os", "Android");
            o.put("release", Build.VERSION.RELEASE);
            o.put("sdkInt", Build.VERSION.SDK_INT);
            o.put("networkStatus", context == null ? "" : NetworkUtils.getNetworkStatus(context));
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
