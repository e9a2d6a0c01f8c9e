/*
 * Extracts the name and the extension of a File, and returns an empty string for a null file.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.file;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件后缀名(不含点)，如 a/b/c.jpg 得 "jpg"；没有后缀得 ""
     */
    public static String lastName(File file) {
        String name = fileName(file);
        int dot = name.lastIndexOf('.');
        // "archive." has nothing after its last dot and gives ""; ".profile" has its dot at index
        // 0 and gives "profile".
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }

    /**
     * 文件名(含后缀)，如 a/b/c.jpg 得 "c.jpg"
     */
    public static String fileName(File file) {
        if (file == null) {
            return "";
        }
        return file.getName();
    }
}
