/*
 * Builds a signed request URL. Parameters are sorted by key, percent-encoded into a query string
 * and wrapped with the HTTP method into a string to sign. That string is signed with HMAC-SHA1
 * under the secret plus "&", and the Base64 signature is appended as the Signature parameter.
 * GenerateUrl drives the whole chain, the static helpers each cover one step, and no state is kept
 * between calls.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home.drivercircle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AliUrlUtil {
    private static final String ISO8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String ENCODING = "UTF-8";


    private static final String ID = "YOUR_ACCESS_KEY_ID";
    private static final String KEY = "YOUR_ACCESS_KEY_SECRET";

    /**
     * Returns the Base64 text of the HMAC-SHA1 digest of content keyed by cypher; GenerateUrl
     * passes the secret with a trailing "&" as cypher.
     */
    public String sign(String cypher, String content) throws Exception {
        byte[] signData = HmacSha1(cypher, content);
        return Base64.getEncoder().encodeToString(signData);
    }

    /**
     * Bubble sort in place by String.compareTo over whole strings; after pass i the i largest keys
     * sit at the end. Uppercase sorts before lowercase: {"b","A","a"} becomes {"A","a","b"}.
     */
    public static void sortWithFirstCharacter(String[] arr) {
        for (int i = 1; i < arr.length; i ++) {
            for (int j = 0; j < arr.length-i; j++) {
                if (arr[j].compareTo(arr[j + 1]) > 0) {
                    String temp = arr[j];   //声明一个临时变量
                    arr[j] = arr[j+1];      //把小值保存到前面
                    arr[j+1] = temp;        //把大值放到后面
                }
            }
        }
    }

    /**
     * Rewrites form encoding into strict percent-encoding: URLEncoder turns "a b*~" into
     * "a+b*%7E", and the replacements give "a%20b%2A~". A null value returns null.
     */
    public static String percentEncode(String value) throws UnsupportedEncodingException {
        return value != null ?
                URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~") : null;
    }

    /**
     * Encodes each key and value and joins the sorted pairs as &key=value; substring(1) drops the
     * leading "&", so the map needs at least one entry or that call throws.
     */
    private static String CanonicalizedQueryString(Map<String, String> parameterPairs) throws UnsupportedEncodingException {
        String result = "";
        Set<String> key = parameterPairs.keySet();
        String[] params = key.toArray(new String[0]);
        sortWithFirstCharacter(params);
        for (int i = 0; i < params.length; i++) {
            result += "&" + percentEncode(params[i]) + "=" + percentEncode(parameterPairs.get(params[i]));
        }
        return result.substring(1);
    }

    /**
     * Method, encoded "/" and the encoded query, e.g. "GET&%2F&A%3D1%26B%3D2" for the query
     * "A=1&B=2".
     */
    private static String getStrToSign(String HttpMethod, String canonicalizedQueryString) throws UnsupportedEncodingException {
        return HttpMethod + "&" + percentEncode("/") + "&" + percentEncode(canonicalizedQueryString);
    }

    /**
     * 使用HMAC-SHA1签名方法对对encryptText进行签名
     *
     * @param encryptKey  密钥
     * @param encryptText 被签名的字符串
     * @throws Exception
     */
    public static byte[] HmacSha1(String encryptKey, String encryptText) throws Exception {
        encryptKey.getBytes(ENCODING);
        String MAC_NAME = "HmacSHA1";

        SecretKeySpec signingKey = new SecretKeySpec(encryptKey.getBytes(), MAC_NAME);
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(signingKey);
        return mac.doFinal(encryptText.getBytes(ENCODING));
    }

    /**
     * 格式化为 ISO 8601 日期 "yyyy-MM-dd'T'HH:mm:ss'Z'"
     *
     * @param date 日期
     */
    public static String formatIso8601Date(Date date) {
        SimpleDateFormat df = new SimpleDateFormat(ISO8601_DATE_FORMAT);
        df.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return df.format(date);
    }

    public String GenerateUrl(HashMap<String, String> parameters, String HttpMethod, String Cypher, String EndPoint) throws Exception {
        String CanonicalizedQueryString = CanonicalizedQueryString(parameters);
        String strToSign = getStrToSign(HttpMethod, CanonicalizedQueryString);
        // The Base64 signature is percent-encoded too, since it can contain "+", "/" and "=".
        return EndPoint + "?" + CanonicalizedQueryString + "&Signature=" + percentEncode(sign(Cypher + "&", strToSign));
    }
}
