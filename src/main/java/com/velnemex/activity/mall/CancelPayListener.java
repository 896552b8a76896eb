/*
 * Cancel button of the payment ConfirmDialog in OrderPayDialog.
 */
package com.velnemex.activity.mall;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/**
 * "Cancel": leaves the payment; the order stays unpaid among the orders to pay.
 */
class CancelPayListener implements View.OnClickListener {

    private final OrderPayDialog activity;
    private final ConfirmDialog dialog;

    CancelPayListener(OrderPayDialog activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is dismissed before returnToOrders runs; 1 is passed through as its argument.
        activity.returnToOrders(1);
    }
}
