/*
 * Receives from NFCPay the outcome of reading a tapped card and forwards it to the NFC screen.
 */
package com.ralrifen.pay.act;

import com.google.gson.Gson;
import com.ralrifen.pay.RalriFen;
import com.zalrinor.ext.Card;
import com.zalrinor.ext.NFCPay;

/**
 * The tapped card's trade: what was read goes to the pay server as the pay result.
 */
class NfcTradeCallback implements NFCPay.TradeCallback {
    private final NFCPayActivity activity;

    NfcTradeCallback(NFCPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Card card) {
        // Cleared first, so nfcEnable is already false while handlePayResult runs.
        activity.nfcEnable = false;
        // Gson serialises the Card field by field, and that JSON string is what the screen hands
        // on.
        activity.handlePayResult(new Gson().toJson(card));
    }

    @Override
    public void onFailure(String msg) {
        // NFCPay's own message becomes the result message unchanged.
        activity.finishWithResult(RalriFen.RALRIFEN_NFCPAY_RESULT_FAIL_CODE, msg);
    }
}
