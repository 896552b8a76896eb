/*
 * Dismissing the logo choices is this listener's only effect; it starts no request and changes no
 * screen state.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.view.View;

/**
 * "Cancel" closes the logo choices.
 */
class LogoDialogCancelListener implements View.OnClickListener {

    private final AlertDialog dialog;

    LogoDialogCancelListener(ShopSettingActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
