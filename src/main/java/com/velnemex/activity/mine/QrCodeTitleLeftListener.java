/*
 * Finishes the page on a tap without setting any result.
 */
package com.velnemex.activity.mine;

import android.view.View;

/**
 * The title's back button closes the page.
 */
class QrCodeTitleLeftListener implements View.OnClickListener {

    private final Mine2CodeActivity activity;

    QrCodeTitleLeftListener(Mine2CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
