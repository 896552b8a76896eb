/*
 * Click listener that dismisses the bind-first prompt and opens the withdrawal account on
 * MineApprove1Activity.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/**
 * "Bind" of the prompt to bind a withdrawal account first: opens the account.
 */
class ApproveBindPromptGoListener implements View.OnClickListener {

    private final MineApprove1Activity activity;
    private final ConfirmDialog dialog;

    ApproveBindPromptGoListener(MineApprove1Activity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, so it is not left above the next page.
        dialog.dismiss();
        activity.openBankAccount();
    }
}
