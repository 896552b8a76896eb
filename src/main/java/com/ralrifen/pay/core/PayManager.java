/*
 * Singleton front door for payments. load lists the supported ways of paying as code and name
 * pairs, and startPayment builds a PaymentAuth from the order and picks the screen by its payMode.
 */
package com.ralrifen.pay.core;

import android.app.Activity;
import android.content.Intent;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.act.CardPayActivity;
import com.ralrifen.pay.act.NFCPayActivity;
import com.ralrifen.pay.act.NoCardPayActivity;
import com.ralrifen.pay.model.PaymentAuth;

/**
 * The SDK's entry behind RalriFen: the ways of paying it offers, and the pay screen for an order.
 */
public class PayManager {
    /** The ways of paying, by their payMode code. */
    public static final String CARD = "1", NFC = "2", NO_CARD = "3";
    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** The ways of paying: {payMode, name}. */
    public String[][] load() {
        // A new array is made on every call, so callers may change it.
        return new String[][]{{CARD, "刷卡支付"}, {NFC, "NFC支付"}, {NO_CARD, "无卡支付"}};
    }

    /**
     * Opens the pay screen of the order's way of paying (payData's payMode; any other pays without
     * a card) for a result (RalriFen's result codes).
     */
    public void startPayment(Activity activity, String orderNo, String payData) {
        PaymentAuth auth = new PaymentAuth(orderNo, payData);
        // payMode 1 opens the card screen and 2 the NFC screen. Anything else, including the empty
        // mode left by unreadable payData, falls to the no-card screen.
        Class<? extends Activity> screen = CARD.equals(auth.getPayMode()) ? CardPayActivity.class
                : NFC.equals(auth.getPayMode()) ? NFCPayActivity.class : NoCardPayActivity.class;
        // The PaymentAuth travels as a Serializable extra under "PaymentAuth". The calling
        // activity gets the outcome in onActivityResult with RALRIFEN_REQUEST_CODE.
        activity.startActivityForResult(new Intent(activity, screen).putExtra("PaymentAuth", auth),
                RalriFen.RALRIFEN_REQUEST_CODE);
    }
}
