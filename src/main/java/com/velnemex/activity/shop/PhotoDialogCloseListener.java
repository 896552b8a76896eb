/*
 * Bound to the area around the decoration picture choices; a tap there dismisses the dialog and
 * leaves cameraUri and the screen untouched.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.view.View;

/**
 * A tap beside the shop picture choices closes them.
 */
class PhotoDialogCloseListener implements View.OnClickListener {

    private final AlertDialog dialog;

    PhotoDialogCloseListener(ShopFitmentActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
