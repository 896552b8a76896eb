/*
 * Closes the membership prompt and opens the recharge screen with type 1.
 */
package com.velnemex.activity.mall;

import android.content.Intent;
import android.view.View;

import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.utils.ConfirmDialog;

/**
 * "马上开通": a user who is no member yet becomes one on the recharge page (type 1).
 */
class SellDialogListener implements View.OnClickListener {

    private final MallComActivity activity;
    private final ConfirmDialog confirm;

    SellDialogListener(MallComActivity activity, ConfirmDialog confirm) {
        this.activity = activity;
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        // The prompt is dismissed before the recharge screen starts, so it is not left showing
        // over the goods screen.
        confirm.dismiss();
        activity.startActivity(new Intent(activity, IndexRechargeActivity.class).putExtra("type", 1));
    }
}
