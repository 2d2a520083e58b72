/*
 * Formats a millisecond timestamp relative to the current date, with both calendars in the
 * device's default time zone.
 */
package com.brimelor.community.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间显示格式
 */
public class TimeUtil {

    /**
     * 毫秒时间戳转显示文字：今天的只显示 "HH:mm"，今年的 "MM-dd HH:mm"，更早的 "yyyy-MM-dd HH:mm"
     */
    public static String formatTime(long timeMs) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMs);
        String pattern;
        // The year is compared first, so a timestamp on the same day of the year in another year
        // still gets the full pattern.
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }
}
