/*
 * Provides a null-safe emptiness check, which TimeUtil uses before parsing.
 */
package com.galvedex.mylibrary.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null 或长度为 0 时返回 true；只含空格的字符串不算空。
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
