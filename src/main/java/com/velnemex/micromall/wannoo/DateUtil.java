/*
 * Converts a seconds timestamp string to a date-time string by delegating to Tools.getTime2SH.
 */
package com.velnemex.micromall.wannoo;

import com.velnemex.utils.Tools;

public class DateUtil {

    /**
     * Seconds to "yyyy-MM-dd HH:mm:ss", "" when empty.
     */
    public static String formatDate(String seconds) {
        return Tools.getTime2SH(seconds);
    }
}
