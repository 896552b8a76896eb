/*
 * Bound to the area around the logo choices; a tap there only dismisses the dialog and leaves
 * logoUrl and the screen unchanged.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.view.View;

/**
 * A tap beside the logo choices closes them.
 */
class LogoDialogDismissListener implements View.OnClickListener {

    private final AlertDialog dialog;

    LogoDialogDismissListener(ShopSettingActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
