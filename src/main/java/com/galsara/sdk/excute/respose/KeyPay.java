/*
 * Reads a payment result response. orderAmt and realAmt pass through MoneyEncoder.transferToYuan,
 * while mobileNo, orderId, orderDesc, fee, transDate and transTime are returned as raw strings by
 * their own keys.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.excute.ApiRespose;
import com.galsara.sdk.utils.MoneyEncoder;

import java.io.Serializable;

public class KeyPay extends Key implements Serializable {


    String mobileNo;
    String orderId;
    String orderDesc;
    String orderAmt;
    String realAmt;
    String fee;
    String transDate;
    String transTime;

    public KeyPay(ApiRespose respose) {
        super(respose);
    }


    public String userPhone() {
        return respose.getParam("mobileNo");
    }


    public String orderId() {
        return respose.getParam("orderId");
    }

    /**
     * Returns the orderDesc field; this response has no separate field for the receiving phone.
     */
    public String toPhone() {
        return respose.getParam("orderDesc");
    }

    public String moneyOrder() {
        return MoneyEncoder.transferToYuan(respose.getParam("orderAmt"));
    }

    public String moneyReal() {
        return MoneyEncoder.transferToYuan(respose.getParam("realAmt"));
    }

    /**
     * Unlike the two amounts, fee is returned without transferToYuan conversion.
     */
    public String moneyFee() {
        return respose.getParam("fee");
    }

    public String transDate() {
        return respose.getParam("transDate");
    }

    public String transTime() {
        return respose.getParam("transTime");
    }


}
