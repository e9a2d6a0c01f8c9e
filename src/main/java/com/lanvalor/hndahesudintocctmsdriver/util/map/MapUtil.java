/*
 * Turns a map into JSON object text by wrapping it in an org.json JSONObject.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.map;

import java.util.Map;

import org.json.JSONObject;

public class MapUtil {
    /**
     * 方法描述:map转json
     */
    public static String mapJson(Map map) {
        return new JSONObject(map).toString();
    }
}
