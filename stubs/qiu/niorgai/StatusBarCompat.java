/*
 * Stand-in for StatusBarCompat: a small working replacement, not the library's code.
 */
package qiu.niorgai;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours or clears the status bar of an activity's window.
 */
public final class StatusBarCompat {
    private StatusBarCompat() {
    }

    /**
     * Paints the status bar with statusColor darkened by alpha (0 keeps the colour, 255 is
     * black).
     */
    public static void setStatusBarColor(Activity activity, int statusColor, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(statusColor, alpha));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }

    /** Makes the status bar transparent and lets the content draw under it. */
    public static void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static int darken(int color, int alpha) {
        float keep = 1f - Math.max(0, Math.min(255, alpha)) / 255f;
        int r = Math.round(Color.red(color) * keep);
        int g = Math.round(Color.green(color) * keep);
        int b = Math.round(Color.blue(color) * keep);
        return Color.argb(255, r, g, b);
    }
}
