/*
 * Starts the system picker over external MediaStore images with request code 12 for the
 * information screen; neither the dialog nor the index of the tapped item is used.
 */
package com.velnemex.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * "Album": picks the logo or background picture among the pictures (request 12).
 */
class PickPhotoListener implements DialogInterface.OnClickListener {

    private final ShopInformationActivity activity;

    PickPhotoListener(ShopInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 12);
    }
}
