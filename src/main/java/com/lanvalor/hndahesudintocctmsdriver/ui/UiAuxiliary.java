/*
 * Static helpers shared by UI code. Login state comes from the token stored in the "user"
 * preferences, and logout blanks those entries. Home events go out over EventBus, and
 * certification status codes map to display labels.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui;

import android.content.Context;

import com.lanvalor.hndahesudintocctmsdriver.event.HomeEvent;
import com.lanvalor.hndahesudintocctmsdriver.util.SPUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;

import org.greenrobot.eventbus.EventBus;

public class UiAuxiliary {
    /**
     * 判断登录状态
     */
    public static boolean isLogin(Context con) {
        // Logged in means the stored token is non-empty.
        String token = SPUtil.getSP(con, "user", "token");
        if (token.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 登出
     */
    public static void delLogin(Context con) {
        //移除当前运单id
        SPUtils.remove(con, "curWaybillId");
        // Entries are overwritten with "" rather than removed, which is what makes isLogin return
        // false afterwards.
        SPUtil.insSP(con, "user", "token", "");
        SPUtil.insSP(con, "user", "uname", "");
        SPUtil.insSP(con, "user", "rname", "");
        SPUtil.insSP(con, "user", "id", "");
        SPUtil.insSP(con, "user", "userdata", "");
    }

    /**
     * 通过EventBus发送首页事件
     */
    public static void homeRequest(String message) {
        // Delivered to any subscriber registered on the default bus for HomeEvent.
        EventBus.getDefault().post(new HomeEvent(message));
    }

    /**
     * 返回认证状态文字
     */
    public static String getState(int status) {
        String text = "";
        // Only codes 100001 to 100004 have their own labels. Any other value, such as 0, falls to
        // the default label.
        switch (status) {
            case 100001:
                text = "待认证";
                break;
            case 100002:
                text = "审核中";
                break;
            case 100003:
                text = "审核通过";
                break;
            case 100004:
                text = "审核不通过";
                break;
            default:
                text = "未认证";
        }
        return text;
    }
}
