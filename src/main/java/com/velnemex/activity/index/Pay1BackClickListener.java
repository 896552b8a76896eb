/*
 * Closes the screen on back; disabling the button first keeps further taps from acting while the
 * activity finishes.
 */
package com.velnemex.activity.index;

import android.view.View;

/* 客服二维码: the header's back button, once, closes the screen */

class Pay1BackClickListener implements View.OnClickListener {
    final IndexPay1Activity activity;
    final View back;

    Pay1BackClickListener(IndexPay1Activity activity, View back) {
        this.activity = activity;
        this.back = back;
    }

    @Override
    public void onClick(View v) {
        back.setEnabled(false);
        activity.finish();
    }
}
