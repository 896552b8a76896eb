/*
 * No-card payment screen. initView takes the PaymentAuth from the intent and sends it straight to
 * requestNoCardPay. There is no authorization step and no payType is set, unlike the card and NFC
 * screens.
 */
package com.ralrifen.pay.act;

import android.os.Bundle;

import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.model.PaymentAuth;
import com.ralrifen.pay.request.PayRequester;

/**
 * 无卡支付
 */

public final class NoCardPayActivity extends BaseActViewActivity {
    /**
     * 支付实体
     */
    private PaymentAuth paymentAuth;

    private void requestPayment() {
        // NoCardPayCallback receives this activity so it can report the outcome through the base
        // class.
        new PayRequester().requestNoCardPay(paymentAuth, new NoCardPayCallback(this));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        paymentAuth = (PaymentAuth) getIntent().getSerializableExtra("PaymentAuth");
        requestPayment();
    }

    @Override
    public void handlePayResult(String payResult) {

    }
}
