/*
 * Reads and writes string values in a named SharedPreferences file private to the app; a missing
 * key reads back as an empty string.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static SharedPreferences sharedPreferences;

    public static String getSP(Context con, String dataName, String name) {
        sharedPreferences = con.getSharedPreferences(dataName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(name, "");
    }

    public static void insSP(Context con, String dataName, String name, String body) {
        SharedPreferences sharedPreferences = con.getSharedPreferences(dataName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(name, body);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }
}
