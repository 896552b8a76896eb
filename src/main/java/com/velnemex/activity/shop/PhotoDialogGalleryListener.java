/*
 * All picking is inherited from GalleryPickListener; this subclass only binds it to the decoration
 * screen and its dialog.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;

import com.velnemex.activity.GalleryPickListener;

/**
 * "Album": picks a shop picture among the pictures (request 12).
 */
class PhotoDialogGalleryListener extends GalleryPickListener {

    PhotoDialogGalleryListener(ShopFitmentActivity activity, AlertDialog dialog) {
        super(activity, dialog);
    }
}
