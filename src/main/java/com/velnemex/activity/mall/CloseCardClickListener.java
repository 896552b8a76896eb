/*
 * Click handler that folds the card form away and swaps the arrows so the open arrow shows.
 */
package com.velnemex.activity.mall;

import android.view.View;

/**
 * The card form's title folds the form away.
 */
class CloseCardClickListener implements View.OnClickListener {

    private final View form;
    private final View arrowOpen;
    private final View arrowClose;

    CloseCardClickListener(MallRechargeActivity activity, View form, View arrowOpen, View arrowClose) {
        this.form = form;
        this.arrowOpen = arrowOpen;
        this.arrowClose = arrowClose;
    }

    @Override
    public void onClick(View v) {
        // Only visibility changes, so any text already typed in the form is kept.
        form.setVisibility(View.GONE);
        arrowOpen.setVisibility(View.VISIBLE);
        arrowClose.setVisibility(View.GONE);
    }
}
