/*
 * Click listener that only dismisses the bind-first prompt; the activity argument is not kept.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/**
 * "Got it" of the prompt to bind a withdrawal account first: closes it.
 */
class ApproveBindPromptDismissListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    ApproveBindPromptDismissListener(MineApprove1Activity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing opens; the user stays on the approval page.
        dialog.dismiss();
    }
}
