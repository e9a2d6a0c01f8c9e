/*
 * Static state checks over SPUtil's SharedPreferences; isLogin treats a missing, empty or
 * whitespace-only stored token as logged out.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.view;

import android.content.Context;

import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;

/**
 * 状态判断工具
 */
public class PanDuanUtil {

    /**
     * 是否已登录：SharedPreferences "user" 中存有非空 token
     */
    public static boolean isLogin(Context con) {
        String token = SPUtil.getSP(con, "user", "token");
        return token != null && !token.trim().equals("");
    }
}
