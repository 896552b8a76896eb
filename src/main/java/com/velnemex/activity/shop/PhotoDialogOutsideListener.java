/*
 * Bound to the area around the goods picture choices; a tap there dismisses the dialog without
 * starting the camera or the picker.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.view.View;

/**
 * A tap beside the goods picture choices closes them.
 */
class PhotoDialogOutsideListener implements View.OnClickListener {

    private final AlertDialog dialog;

    PhotoDialogOutsideListener(ShopAddGoodsActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
