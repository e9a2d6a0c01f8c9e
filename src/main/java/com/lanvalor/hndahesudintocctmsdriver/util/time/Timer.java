/*
 * Reformats date-time strings and stamps the current time, parsing and printing with
 * SimpleDateFormat in the China locale.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class Timer {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时间格式转换，如 formatChange("2021-11-09 08:05:00","yyyy-MM-dd HH:mm:ss","MM-dd HH:mm") 得 "11-09 08:05"。
     * 时间为空返回""，不符合原格式时原样返回。
     */
    public static String formatChange(String time, String fromFormat, String toFormat) {
        if (time == null || time.trim().equals("")) {
            return "";
        }
        try {
            // A new SimpleDateFormat is made on each call because its instances are not
            // thread-safe and must not be shared.
            Date date = new SimpleDateFormat(fromFormat, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toFormat, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getTimerT() {
        // Uses the device clock and the default time zone.
        return new SimpleDateFormat(DEFAULT_FORMAT, Locale.CHINA).format(new Date());
    }
}
