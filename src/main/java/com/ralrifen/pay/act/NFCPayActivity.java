/*
 * NFC payment screen. It follows the card flow with payType "2": authorize, then requestPay with a
 * switch callback, then submitPayResult. Tag intents arrive through onNewIntent and are acted on
 * only while nfcEnable is true; it starts as false. The auth data is encrypted and encoded by
 * CryptoHelper and then passed, together with the amount, to NFCPay.NfcTrade.
 */
package com.ralrifen.pay.act;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.act.view.NfcPayController;
import com.ralrifen.pay.model.PaymentAuth;
import com.ralrifen.pay.request.PayRequester;
import com.ralrifen.pay.util.CryptoHelper;
import com.zalrinor.ext.NFCPay;

/**
 * NFC支付页面
 */

public final class NFCPayActivity extends BaseActViewActivity {
    /**
     * 支付实体
     */
    PaymentAuth paymentAuth;

    /**
     * 进行支付授权请求
     */
    private void requestAuth() {
        new PayRequester().authorize(paymentAuth, new NfcPayCallback(this));
    }

    NfcPayController nfcController;
    boolean nfcEnable=false;

    /**
     * 授权成功,进行银行卡支付请求
     */
    public void onAuthSuccess() {
        // Scheduled tasks left over from the authorization step are cancelled before the payment
        // request starts.
        releaseTasks();
        new PayRequester().requestPay(paymentAuth,new NfcSwitchCallback(this));
    }

    /**
     * 初始化支付
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        paymentAuth = (PaymentAuth) getIntent().getSerializableExtra("PaymentAuth");
        // The payment type is set before requestAuth, so the authorization request already carries
        // it.
        paymentAuth.setPayType("2");
        requestAuth();
    }

    /**
     * 支付结果回调处理
     */
    @Override
    public void handlePayResult(String payResult) {
        new PayRequester().submitPayResult(paymentAuth, payResult, new NfcPayResultCallback(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both conditions must hold: the intent must be a tech-discovered tag intent and nfcEnable
        // must be set. Other intents, or a tag read before the trade is enabled, are ignored.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())&&nfcEnable) {
            Tag tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {

                try {
                    // The key is encode(encrypt(authData)). Both steps run through the
                    // CryptoHelper singleton, in that order.
                    String key = CryptoHelper.getInstance().encode(
                            CryptoHelper.getInstance().encrypt(paymentAuth.getAuthData())
                    );
                    NFCPay.getInstance().NfcTrade(tag, key, paymentAuth.getAmount(),
                            NFCPay.PayType.TRADE, new NfcTradeCallback(this));

                } catch (Exception e) {
                    // Any failure while building the key or starting the trade ends the screen
                    // with the NFC fail code 44.
                    finishWithResult(RalriFen.RALRIFEN_NFCPAY_RESULT_FAIL_CODE, "NFC读卡错误");
                }
            }
        }
    }
}
