/*
 * Dismisses the payment result dialog and returns to the orders list: tab 2 after success, 1
 * otherwise.
 */
package com.velnemex.activity.mall;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/**
 * Closes the payment result notice and goes to the orders: to ship when paid, else unpaid.
 */
class ResultDialogListener implements View.OnClickListener {

    private final OrderPayDialog activity;
    private final ConfirmDialog dialog;
    private final boolean isSuccess;

    ResultDialogListener(OrderPayDialog activity, ConfirmDialog dialog, boolean isSuccess) {
        this.activity = activity;
        this.dialog = dialog;
        this.isSuccess = isSuccess;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 2 is the same value PayHandler and PayResultReceiver pass after a successful payment.
        activity.returnToOrders(isSuccess ? 2 : 1);
    }
}
