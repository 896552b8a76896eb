/*
 * Turns a done authorise answer for an NFC payment into the screen's next step.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.RalriFen;

import org.json.JSONObject;

/**
 * The NFC payment's authorisation: with its authData the payment goes on.
 */
class NfcPayCallback extends PayCallback {
    private final NFCPayActivity activity;

    NfcPayCallback(NFCPayActivity activity) {
        super(activity, RalriFen.RALRIFEN_NFCPAY_RESULT_FAIL_CODE);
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
