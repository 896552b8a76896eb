/*
 * Read-only payment answer carrying a pay URL and the fields pay_url, timeStamp, nonceStr,
 * prepay_id and paySign. It has no setters, is filled only by reflective parsing, and leaves
 * unfilled fields null.
 */
package com.velnemex.fulinm.info;

/**
 * What FlmPayDialog reads from /index.php/rrg/flm/recharge.
 */
public class InfoFlmPay {

    private String pay_url;
    private String timeStamp;
    private String nonceStr;
    private String prepay_id;
    private String paySign;

    public String getPay_url() {
        return pay_url;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getPaySign() {
        return paySign;
    }
}
