/*
 * Click handler that closes IndexPay1Activity, which returns the user to the screen that opened it
 * so they can choose again.
 */
package com.velnemex.activity.index;

import android.view.View;

/* 支付: 重选 goes back to choose again */

class Pay1ReselectClickListener implements View.OnClickListener {
    final IndexPay1Activity activity;

    Pay1ReselectClickListener(IndexPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
