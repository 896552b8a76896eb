/*
 * Carries one payment through the pay screens. The order number and raw payData are fixed at
 * construction, payMode and amount are read from payData at that time, and payType and authData
 * are filled in later by the screens and callbacks.
 */
package com.ralrifen.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A payment of an order, as the pay screens send it to the SDK's pay server: the order, its pay
 * data (JSON: payMode, amount in yuan), the pay type a screen sets, and the authorisation data that
 * the server gives.
 */
public class PaymentAuth implements Serializable {
    /**
     * Fixed so the object can pass through an Intent extra with a stable serialised form.
     */
    private static final long serialVersionUID = 1L;
    private final String orderNo;
    private final String payData;
    private String payMode = "";
    private String amount = "";
    private String payType;
    private String authData;

    public PaymentAuth(String orderNo, String payData) {
        this.orderNo = orderNo;
        this.payData = payData;
        try {
            // Example: {"payMode":"2","amount":"10.00"} gives mode 2 and amount 10.00, while
            // missing keys give empty strings.
            JSONObject data = new JSONObject(payData);
            payMode = data.optString("payMode");
            amount = data.optString("amount");
        } catch (JSONException | NullPointerException e) {
            // no pay data: no mode, no amount
        }
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayData() {
        return payData;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getAuthData() {
        return authData;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }
}
