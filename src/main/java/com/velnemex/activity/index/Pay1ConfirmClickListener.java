/*
 * Starts the pay screen that ToolsMall.PayIntent builds for payid; its result comes back to
 * IndexPay1Activity with request code 12.
 */
package com.velnemex.activity.index;

import android.view.View;

import com.velnemex.mall.view.ToolsMall;

/* 支付: 确认 pays the order payid names (the pay page answers 12 once paid) */

class Pay1ConfirmClickListener implements View.OnClickListener {
    final IndexPay1Activity activity;
    final String payid;

    Pay1ConfirmClickListener(IndexPay1Activity activity, String payid) {
        this.activity = activity;
        this.payid = payid;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(ToolsMall.PayIntent(activity, payid), 12);
    }
}
