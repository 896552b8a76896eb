/*
 * Closes the leave-payment question and leaves the payment screen as it is.
 */
package com.velnemex.activity.mall;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/**
 * "Continue paying": closes the leave-payment question and stays on the payment choice.
 */
class ContinuePayListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    ContinuePayListener(OrderPayDialog activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the question closes, and nothing else on the payment screen changes.
        dialog.dismiss();
    }
}
