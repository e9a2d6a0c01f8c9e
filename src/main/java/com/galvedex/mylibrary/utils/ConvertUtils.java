package com.galvedex.mylibrary.utils;

import android.content.res.Resources;

/**
 * 尺寸换算工具，按系统屏幕密度计算，不需要 Context。
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * dp 转 px，四舍五入；例如密度 2.625 时 8dp 为 21px。
     */
    public static int dp2px(float dpValue) {
        // Uses the system density, so a density overridden for one Context or display is not
        // reflected.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
