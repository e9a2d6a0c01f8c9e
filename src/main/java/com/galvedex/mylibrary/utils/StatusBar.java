/*
 * Changes an Activity's status bar appearance by editing the decor view's system UI flags. Each
 * call ORs in or masks out bits of the current value, so flags set elsewhere survive. A null
 * activity is ignored by every method.
 */
package com.galvedex.mylibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏外观：浅色模式(深色图标)的开关，以及透明状态栏。
 */
public class StatusBar {

    private StatusBar() {
    }

    /**
     * 浅色状态栏模式：状态栏图标和文字变为深色，适合浅色背景。Android 6.0 以下无效。
     */
    public static void changeToLightStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The OR adds only the light-status-bar bit.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 取消浅色状态栏模式，图标和文字恢复为白色。
     */
    public static void cancelLightStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // AND with the complement clears only that bit and leaves the rest unchanged.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 透明状态栏：内容延伸到状态栏下方。hideStatusBarBackground 为 true 时状态栏完全透明，
     * 否则保留一层半透明黑色底，保证白色图标可见。
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // With the translucent flag set, the system draws its own scrim and the color below has no
        // effect, so the flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Alpha 0x40 is 64 of 255, about 25% black.
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : Color.argb(0x40, 0, 0, 0));
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lays content out under the status bar. LAYOUT_STABLE keeps the insets
        // constant when the bars change.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
