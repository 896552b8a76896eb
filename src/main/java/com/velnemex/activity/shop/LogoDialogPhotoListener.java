/*
 * All behaviour comes from GalleryPickListener; this subclass only binds it to the settings screen
 * and its logo dialog.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;

import com.velnemex.activity.GalleryPickListener;

/**
 * "Album": picks the new logo among the pictures (request 12).
 */
class LogoDialogPhotoListener extends GalleryPickListener {

    LogoDialogPhotoListener(ShopSettingActivity activity, AlertDialog dialog) {
        super(activity, dialog);
    }
}
