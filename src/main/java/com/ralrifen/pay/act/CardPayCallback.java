/*
 * Turns a done authorise answer for a card payment into the screen's next step.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.RalriFen;

import org.json.JSONObject;

/**
 * The card payment's authorisation: with its authData the payment goes on.
 */
class CardPayCallback extends PayCallback {
    private final CardPayActivity activity;

    CardPayCallback(CardPayActivity activity) {
        super(activity, RalriFen.RALRIFEN_CARDPAY_RESULT_FAIL_CODE);
        this.activity = activity;
    }

    @Override
    void onDone(JSONObject data) {
        // authData is stored before onAuthSuccess runs, so any request made from there carries it.
        // A missing key stores an empty string.
        activity.paymentAuth.setAuthData(data.optString("authData"));
        activity.onAuthSuccess();
    }
}
