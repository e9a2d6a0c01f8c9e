/*
 * Reads a whole file into memory in 8 KB chunks and returns it as single-line Base64. A null or
 * empty path, any read error and an empty file all give "", so callers can tell a failure apart
 * only through the log.
 */
package com.lanvalor.hndahesudintocctmsdriver.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 读取图片文件并转为Base64字符串(不换行)；路径为空或读取失败返回""
     */
    public static String imageToBase64(String path) {
        if (path == null || path.equals("")) {
            return "";
        }
        try (InputStream in = new FileInputStream(path);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // NO_WRAP keeps the output on one line; the default flags would insert a line break
            // every 76 characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e("BitmapUtil", "读取图片失败:" + path, e);
            return "";
        }
    }
}
