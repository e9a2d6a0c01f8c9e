/*
 * Converts time strings to epoch millis, measures minutes elapsed since such a value, and checks
 * yyyy-MM-dd dates. The -1 failure value of string2Millis, if unchecked, goes straight into
 * compareNowDate. Each call builds its own SimpleDateFormat in the default locale and time zone,
 * so no formatter is shared between threads.
 */
package com.galvedex.mylibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 年-月-日 时:分。解析时只读到分钟，后面的秒会被忽略，月、日、时、分不补零也能解析。
     */
    public static final String DEFAULT_FORMAT4 = "yyyy-MM-dd HH:mm";

    /**
     * 证件日期的格式
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private TimeUtil() {
    }

    /**
     * 按 pattern 把时间字符串转为毫秒；为空或解析失败时返回 -1。
     */
    public static long string2Millis(String time, String pattern) {
        // An empty pattern is rejected here too, before a formatter is built.
        if (StringUtils.isEmpty(time) || StringUtils.isEmpty(pattern)) {
            return -1;
        }
        try {
            // Parsing is lenient by default: "2021-13-01 10:00" rolls over to January of the next
            // year instead of failing.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 从 millis 到现在过去了多少分钟(不足一分钟舍去)；millis 在将来时为负数。
     * 传入 -1(时间解析失败)时得到一个很大的数。
     */
    public static long compareNowDate(long millis) {
        // Integer division truncates toward zero: 90 s ago gives 1, and 90 s ahead gives -1.
        return (System.currentTimeMillis() - millis) / (60 * 1000L);
    }

    /**
     * 是否为真实存在的 yyyy-MM-dd 日期，例如 "2021-02-30"、"20210101"、"长期"、null 都返回 false。
     */
    public static boolean isValidDate(String date) {
        // The regex rejects shapes like "2021-1-1" that the parser might still accept. Strict
        // parsing then rejects impossible days such as February 30.
        if (StringUtils.isEmpty(date) || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        // Without this, an impossible day would roll into the next month and pass.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
