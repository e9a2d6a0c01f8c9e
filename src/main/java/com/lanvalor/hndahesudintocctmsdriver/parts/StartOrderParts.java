/*
 * Keeps the current start order as Gson JSON under key "startOrder" in the "data" preferences and
 * parses it back into a StartOrderBean.
 */
package com.lanvalor.hndahesudintocctmsdriver.parts;

import android.content.Context;

import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

public class StartOrderParts {
    private static Gson gson = new Gson();

    public static StartOrderBean getStartOrder(Context con) {
        String str = SPUtil.getSP(con, "data", "startOrder");
        // Empty text means no order is stored, so callers must handle a null result.
        if ("".equals(str)) {
            return null;
        }
        return gson.fromJson(str, StartOrderBean.class);
    }

    public static void setStartOrder(Context con, StartOrderBean sob) {
        if (sob != null) {
            SPUtil.insSP(con, "data", "startOrder", gson.toJson(sob));
        }
    }
}
