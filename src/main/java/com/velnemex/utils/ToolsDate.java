/*
 * Formats dates with SimpleDateFormat in the device's default locale and time zone, using a new
 * formatter on each call.
 */
package com.velnemex.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as lists show them.
 */
public class ToolsDate {

    /**
     * Milliseconds to "yyyy-MM-dd".
     */
    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern = "yyyy-MM-dd";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            // Day numbers are compared only within one year, so the last day of the previous year
            // gets the full date. A future date gives a negative count and the month-day pattern.
            // Example: today is day 100 and the date is day 99, so days is 1 and the yesterday
            // pattern applies.
            pattern = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getTimestampString2(Date date) {
        return getTimestampString(date);
    }
}
