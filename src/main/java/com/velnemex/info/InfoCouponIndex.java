/*
 * Holds one coupon as six strings, each declared right before its getter. Nothing here parses or
 * checks them, so converting any value is left to callers.
 */
package com.velnemex.info;

/**
 * One coupon of the coupon list.
 */
public class InfoCouponIndex {
    private String cid;

    public String getCid() {
        return cid;
    }
    private String etime;

    public String getEtime() {
        return etime;
    }
    private String name;

    public String getName() {
        return name;
    }
    private String need;

    public String getNeed() {
        return need;
    }
    private String stime;

    public String getStime() {
        return stime;
    }
    private String value;

    public String getValue() {
        return value;
    }

}
