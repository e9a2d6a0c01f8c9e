package com.ct.auth.onekey;

import android.util.Log;

/**
 * Stand-in for the carrier one-key login SDK's logger: a small working replacement, not the
 * library's code. Logs only while debug mode is on.
 */
public class Logger {

    private static volatile boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void log(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
