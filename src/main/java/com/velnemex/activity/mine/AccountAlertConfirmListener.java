/*
 * Click listener for the account alert's button. The code passed in decides whether a tap reloads
 * the account state or leaves the page.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/**
 * The alert's button: "retry" (code 1) loads the account's state again; "got it" closes the page.
 */
class AccountAlertConfirmListener implements View.OnClickListener {

    private final MineAccountActivity activity;
    /**
     * The account callbacks call showAlert with 1 after a network failure and with 0 after a
     * server message.
     */
    private final int code;
    private final ConfirmDialog alert;

    AccountAlertConfirmListener(MineAccountActivity activity, int code, ConfirmDialog alert) {
        this.activity = activity;
        this.code = code;
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        alert.dismiss();
        // Only code 1 retries. Any other value closes the page.
        if (1 == code) {
            activity.loadAuthStatus();
        } else {
            activity.finish();
        }
    }
}
