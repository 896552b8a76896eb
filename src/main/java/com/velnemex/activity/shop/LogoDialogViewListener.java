/*
 * Closes the logo dialog and opens PhotoViewActivity with logoUrl as its "url" extra. logoUrl
 * holds whatever the settings load or the last logo upload stored, so a new upload shows here at
 * once.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.velnemex.activity.other.PhotoViewActivity;

/**
 * "View": shows the shop's logo full size.
 */
class LogoDialogViewListener implements View.OnClickListener {

    private final ShopSettingActivity activity;
    private final AlertDialog dialog;

    LogoDialogViewListener(ShopSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, PhotoViewActivity.class).putExtra("url", activity.logoUrl));
    }
}
