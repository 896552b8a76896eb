/*
 * Holds the fields recognised from a licence image (name, code, pers, date and time), all strings
 * with only getters, each null when the result lacks it.
 */
package com.velnemex.boss.info;

/**
 * What BusinessLicenseActivity reads from /index.php/rrg/channelItem/yyzz_ocr.
 */
public class InfoOCR {

    private String name;
    private String code;
    private String pers;
    private String date;
    private String time;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPers() {
        return pers;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
