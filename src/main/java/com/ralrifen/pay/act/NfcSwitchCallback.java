/*
 * On a done pay-open answer for an NFC payment, shows the NFC page, tries to start taking tapped
 * cards, and records on the screen whether that worked.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.act.view.NfcPayController;

import org.json.JSONObject;

/**
 * The NFC payment opened: the screen switches to its NFC step and takes tapped cards; without NFC
 * the payment fails.
 */
class NfcSwitchCallback extends PayCallback {
    private final NFCPayActivity activity;

    NfcSwitchCallback(NFCPayActivity activity) {
        super(activity, RalriFen.RALRIFEN_NFCPAY_RESULT_FAIL_CODE);
        this.activity = activity;
    }

    @Override
    void onDone(JSONObject data) {
        activity.nfcController = new NfcPayController(activity, activity.paymentAuth);
        // enable is false when the phone lacks NFC or when NFCPay's enableNFC returns anything but
        // 0.
        activity.nfcEnable = activity.nfcController.enable();
        // The NFC page is already shown at this point, but the screen is still finished with a
        // message asking to turn NFC on.
        if (!activity.nfcEnable) {
            activity.finishWithResult(RalriFen.RALRIFEN_NFCPAY_RESULT_FAIL_CODE, "请打开手机的NFC功能");
        }
    }
}
