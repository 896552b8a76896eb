/*
 * Uses the activity's errorDialog and loadData directly, so both must stay reachable within this
 * package.
 */
package com.velnemex.micromall;

import android.view.View;

/* The error dialog's "重试": closes it and loads the page again */
class ErrorDialogRetryListener implements View.OnClickListener {
    private final MineSubbranchDetailActivity activity;

    ErrorDialogRetryListener(MineSubbranchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorDialog.dismiss();
        // Called after dismiss, so the old dialog is already closed when the new request starts.
        activity.loadData();
    }
}
