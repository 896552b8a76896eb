/*
 * Adds nothing to GalleryPickListener; it only binds it to the credentials page and that page's
 * photo dialog.
 */
package com.velnemex.activity.mine;

import android.app.AlertDialog;

import com.velnemex.activity.GalleryPickListener;

/**
 * "Album": picks the photo among the pictures (request 12).
 */
class PhotoButtonListener extends GalleryPickListener {

    PhotoButtonListener(MineApproveCredentialsActivity activity, AlertDialog dialog) {
        super(activity, dialog);
    }
}
