/*
 * Shares id, desc and phone_no with InfoGatheringUnionpay but has no bk_id and no setters, and
 * adds bank_logo. All four fields default to null.
 */
package com.velnemex.info;

/**
 * One bank card for UnionPay collecting, with its bank's logo.
 */
public class InfoGatheringUnionpayNew {

    private String id;
    private String desc;
    private String phone_no;
    private String bank_logo;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getBank_logo() {
        return bank_logo;
    }
}
