/*
 * Card-swipe payment screen. initView tags the PaymentAuth from the intent with payType "1" and
 * asks for authorization. The authorization callback calls onAuthSuccess, which cancels scheduled
 * panel tasks and requests the card payment. handlePayResult then submits the device's result
 * string. Each stage uses a fresh PayRequester, and its callback holds this activity.
 */
package com.ralrifen.pay.act;

import android.os.Bundle;

import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.act.view.CardPayController;
import com.ralrifen.pay.model.PaymentAuth;
import com.ralrifen.pay.request.PayRequester;

/**
 * 实现刷卡调起付款
 */

public final class CardPayActivity extends BaseActViewActivity {
    /**
     * 支付实体
     */
    PaymentAuth paymentAuth;

    /**
     * 进行支付授权请求
     */
    private void requestAuth() {
        new PayRequester().authorize(paymentAuth, new CardPayCallback(this));
    }
    CardPayController cardController;

    /**
     * 授权成功,进行银行卡支付请求
     */
    public void onAuthSuccess() {
        // Pending scheduled switches from the authorization stage are cancelled so they do not
        // fire during the payment stage.
        releaseTasks();
        new PayRequester().requestPay(paymentAuth,new CardQueryCallback(this));
    }

    /**
     * 初始化支付
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // If the launching intent lacks a "PaymentAuth" extra, this is null and the next line
        // throws.
        paymentAuth = (PaymentAuth) getIntent().getSerializableExtra("PaymentAuth");
        paymentAuth.setPayType("1");
        requestAuth();
    }

    /**
     * 支付结果回调处理
     */
    @Override
    public void handlePayResult(String payResult) {
        new PayRequester().submitPayResult(paymentAuth, payResult, new CardPayResultCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released only when one was assigned.
        if(cardController!=null)
            cardController.release();
    }

}
