/*
 * Read-only holder for a pay order's answer; nothing in the class sets a field, and every value,
 * timestamp included, is a String, so it is handed on without converting.
 */
package com.velnemex.buy9580pay.info;

/**
 * 支付下单返回：支付宝/网页支付的 pay_url，微信支付的预支付参数
 */
public class Buy9580InfoOrderPay {

    private String pay_url;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String paysign;

    public String getPay_url() {
        return pay_url;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPaysign() {
        return paysign;
    }
}
