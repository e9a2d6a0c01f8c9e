/*
 * Reads the status bar height from the framework's own dimension resources through the system
 * Resources, so it needs no Context.
 */
package com.galvedex.mylibrary.utils;

import android.content.res.Resources;

/**
 * 系统栏工具
 */
public class BarUtils {

    private BarUtils() {
    }

    /**
     * 状态栏高度(px)，取系统资源 status_bar_height；找不到时返回 0。
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource gives id 0, which returns 0 instead of asking for an invalid id.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
