/*
 * Stores and reads values in one private SharedPreferences file. put picks the typed setter from
 * the value's runtime type, and get picks the typed getter from the default's type. Writes use
 * commit, which finishes before put or remove returns. Reading a key with a default of a different
 * type than was stored yields the default instead of throwing.
 */
package com.lanvalor.hndahesudintocctmsdriver.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按值的类型存取的 SharedPreferences 工具（文件 "share_data"）。
 * 与 util/sp/SPUtil 不同，这里可存 String、int、boolean、float、long，取值时按默认值的类型读取。
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    /**
     * Opened on each call from the given context; the framework caches the instance by file name.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按 value 的类型选择写法；null 会删除该键。
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, e.g. a Double 1.5, are stored as the string "1.5" and so can be read
            // back only with a String default.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 读取数据，按默认值的类型读取；没有该键时返回默认值。
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // Checked first, so a missing key returns defaultObject itself, including null.
        if (!sp.contains(key)) {
            return defaultObject;
        }
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            // With a null or other-typed default, the stored value is returned unconverted, e.g. a
            // null default and a stored int 5 give Integer 5.
            Object value = sp.getAll().get(key);
            return value == null ? defaultObject : value;
        } catch (ClassCastException e) {
            // 存的类型与默认值不同（例如旧版本存成了字符串）
            return defaultObject;
        }
    }

    /**
     * 删除某个键。
     */
    public static void remove(Context context, String key) {
        // Also commits synchronously; removing an absent key has no effect.
        sp(context).edit().remove(key).commit();
    }
}
