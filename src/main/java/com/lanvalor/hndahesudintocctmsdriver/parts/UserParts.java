/*
 * Loads and saves the logged-in user as Gson JSON under key "userdata" in the "data" preferences;
 * saving also pushes the user into WalletFragment's static fields.
 */
package com.lanvalor.hndahesudintocctmsdriver.parts;

import android.content.Context;

import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.WalletFragment;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

public class UserParts {
    private static Gson gson = new Gson();

    public static UserBean getUser(Context con) {
        String str = SPUtil.getSP(con, "data", "userdata");
        if ("".equals(str)) {
            return null;
        }
        return gson.fromJson(str, UserBean.class);
    }

    public static void setUser(Context con, UserBean user) {
        if (user != null) {
            // The wallet's static account view is written before the preference write, so
            // WalletFragment.account must already exist when setUser runs.
            WalletFragment.account.setText(user.getData().getAccount());
            WalletFragment.userBean = user;
            SPUtil.insSP(con, "data", "userdata", gson.toJson(user));
        }
    }
}
