/*
 * Adds nothing to GalleryPickListener; it only binds it to the entity page and that page's photo
 * dialog.
 */
package com.velnemex.activity.mine;

import android.app.AlertDialog;

import com.velnemex.activity.GalleryPickListener;

/**
 * "Album": picks the licence photo among the pictures (request 12).
 */
class GalleryPhotoListener extends GalleryPickListener {

    GalleryPhotoListener(MineApproveEntityActivity activity, AlertDialog dialog) {
        super(activity, dialog);
    }
}
