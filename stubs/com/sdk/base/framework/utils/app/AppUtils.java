package com.sdk.base.framework.utils.app;

/**
 * Stand-in for the carrier SDK base's AppUtils: a small working replacement, not the library's
 * code. getPackageName answers the running app's package name (the current Application's).
 */
public class AppUtils {

    public static String getPackageName() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Object app = at.getMethod("currentApplication").invoke(null);
            if (app instanceof android.content.Context) {
                return ((android.content.Context) app).getPackageName();
            }
            Object name = at.getMethod("currentPackageName").invoke(null);
            return name == null ? "" : name.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
