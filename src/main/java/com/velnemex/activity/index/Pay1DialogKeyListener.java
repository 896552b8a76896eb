/*
 * Lets the back key on the payment dialog close both the dialog and the screen; other keys fall
 * through to the dialog's own handling.
 */
package com.velnemex.activity.index;

import android.content.DialogInterface;
import android.view.KeyEvent;

/* 支付: the back key on the dialog leaves the screen */

class Pay1DialogKeyListener implements DialogInterface.OnKeyListener {
    final IndexPay1Activity activity;

    Pay1DialogKeyListener(IndexPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP keeps one press, which sends a down and an up, from finishing
        // twice; returning true consumes it, while other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
