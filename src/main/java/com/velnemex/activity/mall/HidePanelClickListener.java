/*
 * Hides the activation card panel and pays the recharge straight away, without a card.
 */
package com.velnemex.activity.mall;

import android.view.View;

/**
 * "No card": the panel closes and the recharge is paid.
 */
class HidePanelClickListener implements View.OnClickListener {

    private final MallRechargeActivity activity;
    private final View card;

    HidePanelClickListener(MallRechargeActivity activity, View card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // GONE also frees the panel's space in the layout.
        card.setVisibility(View.GONE);
        activity.submitPayment();
    }
}
