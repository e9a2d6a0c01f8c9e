package com.lanvalor.hndahesudintocctmsdriver.util.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求结果缓存：RequestUtil 在后台线程把接口返回的 body 按请求的 tag 放进 cacheList，
 * 再给页面的 Handler 发 200，页面在 msgMethod 里按 tag 取出并在处理后 remove。
 */
public class CacheGroup {
    /**
     * tag -> 接口返回的 JSON 字符串。写入在网络线程、读取在主线程，所以用同步的 Map。
     */
    public static Map<String, String> cacheList = Collections.synchronizedMap(new HashMap<>());
}
