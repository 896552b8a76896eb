/*
 * Creating the controller shows its page at once through the screen's showPanel, and release
 * detaches that page from whatever parent holds it.
 */
package com.ralrifen.pay.act.view;

import android.view.ViewGroup;

import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.act.base.PayPanel;
import com.ralrifen.pay.model.PaymentAuth;

/**
 * The card step of a card payment: its page asks for the card on the reader, with the amount.
 * The reader that reads it is not part of this SDK; release takes the page away.
 */
public class CardPayController {
    private final PayPanel panel;

    public CardPayController(BaseActViewActivity activity, PaymentAuth auth) {
        // The amount string is used as given, so an empty amount shows as 金额：元.
        panel = new PayPanel(activity, "刷卡支付", "金额：" + auth.getAmount() + "元", "请在刷卡器上刷卡或插卡");
        activity.showPanel(panel);
    }

    public void release() {
        // A second call, or a call made when the page is not attached, does nothing.
        if (panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }
}
