/*
 * Forwards the tap and its view to the page's btnFinish, so the back logic lives in one place on
 * the page.
 */
package com.velnemex.activity.mine;

import android.view.View;

/**
 * The title's back button: the previous page, or closes the page on the first one.
 */
class CreditBackListener implements View.OnClickListener {

    private final MineCreditActivity activity;

    CreditBackListener(MineCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.btnFinish(v);
    }
}
