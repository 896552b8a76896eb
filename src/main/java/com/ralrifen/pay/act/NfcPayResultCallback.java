/*
 * Ends an NFC payment screen with the success code and the sales slip parsed from a done pay
 * answer.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.RalriFen;

import org.json.JSONObject;

/**
 * The NFC payment paid: the screen returns its sales slip.
 */
class NfcPayResultCallback extends PayCallback {
    private final NFCPayActivity activity;

    NfcPayResultCallback(NFCPayActivity activity) {
        super(activity, RalriFen.RALRIFEN_NFCPAY_RESULT_FAIL_CODE);
        this.activity = activity;
    }

    @Override
    void onDone(JSONObject data) {
        // slip(data) is null when the answer has no slip object, and finishWithSlip gets that null
        // as is.
        activity.finishWithSlip(RalriFen.RALRIFEN_NFCPAY_RESULT_SUCCESS_CODE, "支付成功", slip(data), null);
    }
}
