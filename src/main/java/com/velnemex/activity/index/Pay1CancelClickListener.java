/*
 * Dismisses the payment dialog before finishing the activity, so the dialog is closed while its
 * activity still exists.
 */
package com.velnemex.activity.index;

import android.app.AlertDialog;
import android.view.View;

/* 支付: 取消 closes the dialog and the screen */

class Pay1CancelClickListener implements View.OnClickListener {
    final IndexPay1Activity activity;
    final AlertDialog dlg;

    Pay1CancelClickListener(IndexPay1Activity activity, AlertDialog dlg) {
        this.activity = activity;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        dlg.dismiss();
        activity.finish();
    }
}
