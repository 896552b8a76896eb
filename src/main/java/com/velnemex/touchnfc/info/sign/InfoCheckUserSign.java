/*
 * Carries three string values, status, cert_msg and merchant_no, with plain getters and setters
 * and no checks, so each field stays null until it is set. Being Serializable lets an instance go
 * into an Intent or Bundle as an extra.
 */
package com.velnemex.touchnfc.info.sign;

import java.io.Serializable;

public class InfoCheckUserSign implements Serializable {

    private String status;
    private String cert_msg;
    private String merchant_no;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCert_msg() {
        return cert_msg;
    }

    public void setCert_msg(String cert_msg) {
        this.cert_msg = cert_msg;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }
}
