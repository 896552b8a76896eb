/*
 * Click listener that only makes the card view it was given visible; the activity argument is not
 * kept.
 */
package com.velnemex.activity.mall;

import android.view.View;

/**
 * "Recharge" opens the panel of the ways to recharge (an activation card, or paying).
 */
class ShowPanelClickListener implements View.OnClickListener {

    private final View card;

    ShowPanelClickListener(MallRechargeActivity activity, View card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Only shows the panel; nothing here hides it again.
        card.setVisibility(View.VISIBLE);
    }
}
