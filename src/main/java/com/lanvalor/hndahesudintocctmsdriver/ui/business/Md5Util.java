/*
 * Builds query strings for GET requests, either plain or signed. resUrl and resDelUrl start from
 * common(), a TreeMap of shared parameters with a fresh timestamp, add their own, and hand it to
 * signed(), which hashes the concatenated text with md5() and appends the result as sign. Because
 * the map is a TreeMap, the hashed text and the query string list parameters in the same key
 * order.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.business;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 生成 GET 请求的查询串（以 "?" 开头）。
 * 周边商家开放接口的参数要签名：参数按键名排序，拼成 secret + k1v1k2v2... + secret 后取 MD5（大写十六进制）作为 sign。
 */
public class Md5Util {
    /** 开放平台的应用 key 与密钥（按开放平台申请的填写） */
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * 商家搜索：按经纬度和关键字查询附近商家。
     */
    public static String resUrl(String lng, String lat, String keywords) {
        Map<String, String> params = common();
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("keyword", keywords);
        // Fixed search radius and sort order, sent as strings with every search.
        params.put("radius", "5000");
        params.put("sort", "1");
        return signed(params);
    }

    /**
     * 商家详情。
     */
    public static String resDelUrl(String id) {
        Map<String, String> params = common();
        params.put("open_shop_uuid", id);
        return signed(params);
    }

    /**
     * 不签名的查询串，例如 {carId=1} -> "?carId=1"；空 map 返回 ""。
     */
    public static String resNoUrl(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys, so the same map always yields the same string; a
        // null value becomes empty, e.g. {b=null, a=1} gives ?a=1&b=.
        for (Map.Entry<String, Object> e : new TreeMap<>(map).entrySet()) {
            sb.append(sb.length() == 0 ? "?" : "&")
                    .append(encode(e.getKey()))
                    .append("=")
                    .append(encode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    /**
     * 字符串的 MD5（大写十六进制）。
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255 so %02X prints exactly two digits,
                // e.g. byte -1 prints FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this path is treated as
            // unreachable.
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> common() {
        Map<String, String> params = new TreeMap<>();
        params.put("app_key", APP_KEY);
        // The timestamp is formatted fresh on each call in the device's default time zone, so a
        // signed URL carries the moment it was built.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("format", "json");
        params.put("v", "1");
        params.put("sign_method", "MD5");
        return params;
    }

    private static String signed(Map<String, String> params) {
        StringBuilder plain = new StringBuilder(APP_SECRET);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null or empty values are left out of both the hashed text and the query, so the two
            // lists match; e.g. with a=1 and b empty the hashed text is secret + a1 + secret.
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                plain.append(e.getKey()).append(e.getValue());
            }
        }
        plain.append(APP_SECRET);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            // Keys and values are URL-encoded in the query but hashed unencoded in the signature.
            sb.append(sb.length() == 0 ? "?" : "&").append(encode(e.getKey())).append("=").append(encode(e.getValue()));
        }
        // sign goes last and is not part of the hashed text.
        sb.append(sb.length() == 0 ? "?" : "&").append("sign=").append(md5(plain.toString()));
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so the unencoded fallback does not occur in practice.
            return s;
        }
    }
}
