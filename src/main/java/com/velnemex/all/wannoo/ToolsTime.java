/*
 * Time helpers that mostly forward to ToolsText and Tools, plus a day parser and today's weekday
 * name.
 */
package com.velnemex.all.wannoo;

import com.velnemex.base.tools.ToolsText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Time helpers: the server sends and takes times as seconds (PHP timestamps), screens show days as
 * "yyyy-MM-dd".
 */
public class ToolsTime {

    /**
     * The String overload goes to ToolsText and the long one to Tools, so the two are handled by
     * different helpers.
     */
    public static String getTime2SH(String seconds) {
        return ToolsText.getTime2SH(seconds);
    }

    public static String getTime2SH(long seconds) {
        return com.velnemex.utils.Tools.getTime2SH(seconds);
    }

    public static String getTime2Day(String seconds) {
        return com.velnemex.utils.Tools.getTime2S(seconds);
    }

    /**
     * "yyyy-MM-dd" (also "2020-3-5") to milliseconds; unreadable text gives 0.
     */
    public static long timeString2Long(String day) {
        try {
            // Parses in the device's time zone and gives that day's midnight.
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String setTime2Php(long millis) {
        return com.velnemex.utils.Tools.setTimePhp(millis);
    }

    public static String getWeek() {
        return new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so it is shifted to an index of 0..6:
                // Monday, which is 2, gives "星期一".
                [Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
