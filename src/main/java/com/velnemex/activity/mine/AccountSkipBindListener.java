/*
 * Click listener that dismisses the leave-without-binding dialog and finishes MineAccountActivity.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/**
 * "Next time" of the leave-without-binding question: closes the page.
 */
class AccountSkipBindListener implements View.OnClickListener {

    private final MineAccountActivity activity;
    private final ConfirmDialog dialog;

    AccountSkipBindListener(MineAccountActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it does not outlive the page's window.
        dialog.dismiss();
        activity.finish();
    }
}
