/*
 * On Android 6.0 (API 23) and later, lets the activity layout run under a transparent status bar
 * and switches the bar's icons and text to dark; older versions are left untouched.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class StateStyleUtil {
    //设置字体颜色
    public static void stateTextColor(Activity activity) {
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏背景色
            int color = Color.TRANSPARENT;
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//字体黑色
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
