/*
 * Ends the no-card payment screen with the success code and the sales slip parsed from a done pay
 * answer.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.RalriFen;

import org.json.JSONObject;

/**
 * The payment without a card paid: the screen returns its sales slip.
 */
class NoCardPayCallback extends PayCallback {
    private final NoCardPayActivity activity;

    NoCardPayCallback(NoCardPayActivity activity) {
        super(activity, RalriFen.RALRIFEN_NOCARDPAY_RESULT_FAIL_CODE);
        this.activity = activity;
    }

    @Override
    void onDone(JSONObject data) {
        // slip(data) is null when the answer has no slip object, and finishWithSlip gets that null
        // as is.
        activity.finishWithSlip(RalriFen.RALRIFEN_NOCARDPAY_RESULT_SUCCESS_CODE, "支付成功", slip(data), null);
    }
}
