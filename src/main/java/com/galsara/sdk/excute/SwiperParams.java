/*
 * Holds one pending card-reader payment as the pay request's answer filled it in. The order,
 * amount and transaction number can be read back, and clearParam empties everything between
 * payments.
 */
package com.galsara.sdk.excute;

import com.galsara.sdk.bean.PayType;

/**
 * The order that the card reader is to pay, as the pay request answered it.
 */
public class SwiperParams {
    private PayType payType;
    private String payProductId;
    private String payMerchantId;
    private String payOrder;
    private String payMoney;
    private String payTransNo;

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public void setPayProductId(String payProductId) {
        this.payProductId = payProductId;
    }

    public void setPayMerchantId(String payMerchantId) {
        this.payMerchantId = payMerchantId;
    }

    public String getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(String payOrder) {
        this.payOrder = payOrder;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayTransNo() {
        return payTransNo;
    }

    public void setPayTransNo(String payTransNo) {
        this.payTransNo = payTransNo;
    }

    /**
     * Every field goes back to null, so the getters return null until the next pay answer fills
     * them again.
     */
    public void clearParam() {
        payType = null;
        payProductId = null;
        payMerchantId = null;
        payOrder = null;
        payMoney = null;
        payTransNo = null;
    }
}
