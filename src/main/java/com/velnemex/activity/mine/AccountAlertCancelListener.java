/*
 * Click listener that dismisses the ConfirmDialog it was given and then finishes
 * MineAccountActivity.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/**
 * "Cancel" of the retry alert: closes the page.
 */
class AccountAlertCancelListener implements View.OnClickListener {

    private final MineAccountActivity activity;
    private final ConfirmDialog alert;

    AccountAlertCancelListener(MineAccountActivity activity, ConfirmDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it does not outlive the page's window.
        alert.dismiss();
        activity.finish();
    }
}
