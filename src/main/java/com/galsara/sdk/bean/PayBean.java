/*
 * Read-only holder for the pay answer's product, merchant, order id and real amount. With only
 * getters and the implicit constructor, every field is null unless filled from outside this class.
 */
package com.galsara.sdk.bean;

/**
 * The order that the pay request answers with.
 */
public class PayBean {
    private String productId;
    private String merchantId;
    private String orderId;
    private String realAmt;

    public String getProductId() {
        return productId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRealAmt() {
        return realAmt;
    }
}
