/*
 * Click handler for the saved-image notice that only dismisses the ConfirmDialog it was built
 * with.
 */
package com.velnemex.activity.index;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/* 客服二维码: 知道了 closes the saved-image notice */

class Pay1SavedDialogClickListener implements View.OnClickListener {
    final IndexPay1Activity activity;
    final ConfirmDialog dlg;

    Pay1SavedDialogClickListener(IndexPay1Activity activity, ConfirmDialog dlg) {
        this.activity = activity;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        // Closing the dialog is the whole effect; the activity stays open and nothing else
        // changes.
        dlg.dismiss();
    }
}
