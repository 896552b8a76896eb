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
}
