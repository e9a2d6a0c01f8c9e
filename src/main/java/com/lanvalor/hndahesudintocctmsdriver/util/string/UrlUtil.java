/*
 * Holds a static helper taking a URL string and the name of a query parameter.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.string;

public class UrlUtil {
    /**
     * 取得url中的参数
     */
    public static String getParam(String url, String paramName) {
        //http://www.baidu.com?key=value
        String param = url.substring(url.indexOf("?") + 1);//值 key=value
        return "";
    }
}
