/*
 * Finishes LoginForgetPasswordActivity when the dialog button it is attached to is pressed,
 * whatever index arrives in which.
 */
package com.velnemex.activity.other;

import android.content.DialogInterface;

/* 是否离开：确定 leaves the screen */

class LeaveDialogListener implements DialogInterface.OnClickListener {
    final LoginForgetPasswordActivity activity;

    LeaveDialogListener(LoginForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
