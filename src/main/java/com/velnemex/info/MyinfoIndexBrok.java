/*
 * Holds brokerage figures as strings and returns each through ClipboardUtils.safeNumber under
 * positional getter names. The getter names carry no field names, so check each body before
 * rebinding a view.
 */
package com.velnemex.info;

import com.velnemex.micromall.wannoo.ClipboardUtils;

public class MyinfoIndexBrok {

    private String withdraw;
    private String withdrawed;
    private String usbr_total_money;

    private String my;
    private String son;
    private String offline_my;
    private String offline_son;

    private String agent;
    private String expect;
    private String offline_agent;

    /**
     * getHead0 reads withdraw; getHead1 reads withdrawed.
     */
    public String getHead0() {
        return ClipboardUtils.safeNumber(withdraw);
    }

    public String getHead1() {
        return ClipboardUtils.safeNumber(withdrawed);
    }

    public String getMoney() {
        return ClipboardUtils.safeNumber(usbr_total_money);
    }

    /**
     * getStr0x reads my and son, getStr1x reads agent and expect, getStr2x reads offline_my and
     * offline_son, and getStr30 reads offline_agent.
     */
    public String getStr00() {
        return ClipboardUtils.safeNumber(my);
    }

    public String getStr01() {
        return ClipboardUtils.safeNumber(son);
    }

    /**
     * Returns the same source as getStr01: both read son.
     */
    public String getStr02() {
        return ClipboardUtils.safeNumber(son);
    }

    public String getStr10() {
        return ClipboardUtils.safeNumber(agent);
    }

    public String getStr20() {
        return ClipboardUtils.safeNumber(offline_my);
    }

    public String getStr11() {
        return ClipboardUtils.safeNumber(expect);
    }

    public String getStr30() {
        return ClipboardUtils.safeNumber(offline_agent);
    }

    public String getStr21() {
        return ClipboardUtils.safeNumber(offline_son);
    }

    /**
     * Returns the same source as getStr21: both read offline_son.
     */
    public String getStr22() {
        return ClipboardUtils.safeNumber(offline_son);
    }
}
