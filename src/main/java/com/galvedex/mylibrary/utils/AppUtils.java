/*
 * Finds the running Application by reflection on ActivityThread.currentApplication, so callers
 * need no Context. getAppPackageName is the only public entry point, and it throws
 * IllegalStateException when no Application can be obtained.
 */
package com.galvedex.mylibrary.utils;

import android.app.Application;

/**
 * 应用信息工具，不需要传入 Context：当前进程的 Application 通过 ActivityThread 取得。
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * 当前应用的包名(用于拼 FileProvider 的 authority 等)。
     */
    public static String getAppPackageName() {
        return getApplication().getPackageName();
    }

    private static Application getApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // currentApplication is static, hence the null receiver. A result that is not an
            // Application, including null, falls through to the throw below.
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (Exception e) {
            // Any reflection failure is wrapped, with the cause kept.
            throw new IllegalStateException("无法获取当前 Application", e);
        }
        throw new IllegalStateException("Application 尚未创建");
    }
}
