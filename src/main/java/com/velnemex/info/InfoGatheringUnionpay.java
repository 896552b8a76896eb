/*
 * Holds one card's id, description, phone number and bk_id. id, desc and phone_no have setters so
 * callers can fill in or edit an item, while bk_id can only be read here.
 */
package com.velnemex.info;

/**
 * One bank card for UnionPay collecting.
 */
public class InfoGatheringUnionpay {

    private String id;
    private String desc;
    private String phone_no;
    private String bk_id;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getBk_id() {
        return bk_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }
}
