/*
 * Persists the driver auth record as Gson JSON under key "authdata" in the "data" preferences and
 * reads it back into a DriverAuthDataBean.
 */
package com.lanvalor.hndahesudintocctmsdriver.parts;

import android.content.Context;

import com.lanvalor.hndahesudintocctmsdriver.bean.DriverAuthDataBean;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

public class AuthParts {
    private static Gson gson = new Gson();

    public static DriverAuthDataBean getAuth(Context con) {
        String str = SPUtil.getSP(con, "data", "authdata");
        // An empty stored string means nothing was saved, so null is returned without parsing.
        if ("".equals(str)) {
            return null;
        }
        return gson.fromJson(str, DriverAuthDataBean.class);
    }

    public static void setAuth(Context con, DriverAuthDataBean dadb) {
        if (dadb != null) {
            SPUtil.insSP(con, "data", "authdata", gson.toJson(dadb));
        }
    }
}
