/*
 * Shows the NFC page as soon as the controller is built. Through enable, it asks NFCPay to start
 * NFC for the screen.
 */
package com.ralrifen.pay.act.view;

import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.act.base.PayPanel;
import com.ralrifen.pay.model.PaymentAuth;
import com.zalrinor.ext.NFCPay;

/**
 * The NFC step of a payment: its page asks for the card at the back of the phone, with the amount,
 * and the screen takes tapped cards (NFC foreground dispatch).
 */
public class NfcPayController {
    private final BaseActViewActivity activity;

    public NfcPayController(BaseActViewActivity activity, PaymentAuth auth) {
        this.activity = activity;
        activity.showPanel(new PayPanel(activity, "NFC支付", "金额：" + auth.getAmount() + "元", "请将银行卡贴近手机背面"));
    }

    /** Whether the screen now takes tapped cards; not when the phone has no NFC or it is off. */
    public boolean enable() {
        // This short-circuits: when nfcSupported is false, enableNFC is never called. Otherwise
        // only a return of 0 counts as enabled.
        return activity.nfcSupported && NFCPay.getInstance().enableNFC(activity) == 0;
    }
}
