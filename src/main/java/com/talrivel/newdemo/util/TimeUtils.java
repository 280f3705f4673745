package com.talrivel.newdemo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Durations and lesson times as shown on screen.
 */
public class TimeUtils {

    /** ms -> "mm:ss", or "hh:mm:ss" from one hour on; negatives count as 0. */
    public static String formateDuration(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Start and end ("yyyy-MM-dd HH:mm:ss") -> "MM月dd日 HH:mm-HH:mm" on one day, or
     * "MM月dd日 HH:mm-MM月dd日 HH:mm" across days; the raw values joined when they cannot be read.
     */
    public static String getTimeType(String start, String end) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date startDate = in.parse(start);
            Date endDate = in.parse(end);
            SimpleDateFormat day = new SimpleDateFormat("MM月dd日", Locale.CHINA);
            SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.CHINA);
            String startDay = day.format(startDate);
            String endDay = day.format(endDate);
            if (startDay.equals(endDay)) {
                return startDay + " " + time.format(startDate) + "-" + time.format(endDate);
            }
            return startDay + " " + time.format(startDate) + "-" + endDay + " " + time.format(endDate);
        } catch (ParseException | NullPointerException e) {
            return start + "-" + end;
        }
    }
}
