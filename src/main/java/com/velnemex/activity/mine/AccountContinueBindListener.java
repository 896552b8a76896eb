/*
 * Click listener that only dismisses the leave-without-binding dialog; the activity argument is
 * not kept.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/**
 * "Go on binding" of the leave-without-binding question: stays on the form.
 */
class AccountContinueBindListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    AccountContinueBindListener(MineAccountActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The page stays open with the form as it was.
        dialog.dismiss();
    }
}
