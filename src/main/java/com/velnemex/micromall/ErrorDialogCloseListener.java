/*
 * Reaches errorDialog directly on the activity, so that field must stay visible within this
 * package.
 */
package com.velnemex.micromall;

import android.view.View;

/* The error dialog's "知道了": closes it */
class ErrorDialogCloseListener implements View.OnClickListener {
    private final MineSubbranchDetailActivity activity;

    ErrorDialogCloseListener(MineSubbranchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses the dialog; unlike ErrorDialogRetryListener, nothing is reloaded.
        activity.errorDialog.dismiss();
    }
}
