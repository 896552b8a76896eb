/*
 * Opens the activation card form and swaps the open arrow for the close arrow.
 */
package com.velnemex.activity.mall;

import android.view.View;

/**
 * "I have a card" unfolds the activation card's form.
 */
class OpenCardClickListener implements View.OnClickListener {

    private final View form;
    private final View arrowOpen;
    private final View arrowClose;

    OpenCardClickListener(MallRechargeActivity activity, View form, View arrowOpen, View arrowClose) {
        this.form = form;
        this.arrowOpen = arrowOpen;
        this.arrowClose = arrowClose;
    }

    @Override
    public void onClick(View v) {
        form.setVisibility(View.VISIBLE);
        // The two arrows change in opposite ways, so only one of them shows after the tap.
        arrowOpen.setVisibility(View.GONE);
        arrowClose.setVisibility(View.VISIBLE);
    }
}
