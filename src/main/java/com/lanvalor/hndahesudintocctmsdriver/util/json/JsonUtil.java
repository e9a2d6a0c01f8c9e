/*
 * Returns true when the string can be parsed as a JSON object, and false when building a
 * JSONObject from it throws any exception.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.json;

import org.json.JSONObject;

public class JsonUtil {
    /**
     * 方法描述：判断是否是json结构
     */
    public boolean isJson(String value) {
        try {
            new JSONObject(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
