package com.ct.auth.onekey;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the carrier one-key login SDK's encoder: a small working replacement, not the
 * library's code. Base64 (no wrap) of the UTF-8 bytes.
 */
public class EncodeUtils {

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String s) {
        if (s == null) {
            return "";
        }
        return new String(Base64.decode(s, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
