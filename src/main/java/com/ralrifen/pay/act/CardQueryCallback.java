/*
 * On a done pay-open answer for a card payment, builds the card step, whose constructor already
 * puts its page on screen.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.act.view.CardPayController;

import org.json.JSONObject;

/**
 * The card payment opened: its card step starts.
 */
class CardQueryCallback extends PayCallback {
    private final CardPayActivity activity;

    CardQueryCallback(CardPayActivity activity) {
        super(activity, RalriFen.RALRIFEN_CARDPAY_RESULT_FAIL_CODE);
        this.activity = activity;
    }

    @Override
    void onDone(JSONObject data) {
        // Kept on the screen so that its release can later take the page off again.
        activity.cardController = new CardPayController(activity, activity.paymentAuth);
    }
}
