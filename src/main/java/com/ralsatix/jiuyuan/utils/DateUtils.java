package com.ralsatix.jiuyuan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond time stamps and durations for display.
 */
public class DateUtils {

    /**
     * Time stamp (ms) as "yyyy-MM-dd HH:mm:ss".
     */
    public static String DateFormatYMDHMS(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * Time stamp (ms) as "yyyy-MM-dd HH:mm".
     */
    public static String DateFormatYMDHS(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * Duration (ms) as days, hours, minutes and seconds, e.g. "1天02时03分04秒"; the day part is
     * left out under one day, and a negative duration counts as 0.
     */
    public static String formatDHMSTime(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long seconds = millis / 1000;
        long days = seconds / (24 * 3600);
        long hours = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String hms = String.format(Locale.CHINA, "%02d时%02d分%02d秒", hours, minutes, secs);
        if (days > 0) {
            return days + "天" + hms;
        }
        return hms;
    }
}
