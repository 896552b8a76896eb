/*
 * A coupon built through setters: amount, id, title, type, needed payment, start and end times and
 * a description, all strings. Only amount, id and title can be read back; the other five fields
 * have setters only. The fields match InfoOrderConfirm.CouponsBean, so one can be copied into the
 * other field by field.
 */
package com.velnemex.order_jf.info;

/**
 * Data that OrderConfirmActivity works with.
 */
public class OrderCouponsBean {

    private String amount;
    private String id;
    private String title;
    private String coupon_type;
    private String need_pay;
    private String etime;
    private String stime;
    private String des;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
