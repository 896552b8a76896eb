/*
 * Shared by the add-goods and decoration screens, so it accepts any Activity; "Cancel" only
 * dismisses the dialog and starts nothing.
 */
package com.velnemex.activity.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * "Cancel" closes the picture choices (adding goods pictures, decorating the shop).
 */
class PhotoDialogCancelListener implements View.OnClickListener {

    private final AlertDialog dialog;

    PhotoDialogCancelListener(Activity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
