/*
 * Parses a StartOrderBean from a JSON string the caller supplies; unlike StartOrderParts, it reads
 * nothing from preferences.
 */
package com.lanvalor.hndahesudintocctmsdriver.parts;

import android.content.Context;

import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.google.gson.Gson;

public class OrderParts {
    private static Gson gson = new Gson();

    public static StartOrderBean getOrder(String all) {
        return gson.fromJson(all, StartOrderBean.class);
    }

    public static void setOrder(Context con) {
    }
}
