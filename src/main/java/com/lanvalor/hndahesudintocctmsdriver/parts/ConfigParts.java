/*
 * Saves and restores the ConfigBean as Gson JSON under key "configdata" in the "data" preferences,
 * with the same empty-means-null rule as AuthParts.
 */
package com.lanvalor.hndahesudintocctmsdriver.parts;

import android.content.Context;

import com.lanvalor.hndahesudintocctmsdriver.bean.ConfigBean;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

public class ConfigParts {
    private static Gson gson = new Gson();

    public static ConfigBean getConfigParts(Context con) {

        String str = SPUtil.getSP(con, "data", "configdata");
        if ("".equals(str)) {
            return null;
        }
        return gson.fromJson(str, ConfigBean.class);
    }

    public static void setParts(Context con, ConfigBean cb) {
        // A null bean is ignored, which leaves any earlier stored config in place.
        if (cb != null) {
            SPUtil.insSP(con, "data", "configdata", gson.toJson(cb));
        }
    }
}
