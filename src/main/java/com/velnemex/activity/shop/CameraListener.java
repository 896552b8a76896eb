/*
 * Creates an empty image entry in the external media store and keeps its address in photoUri. It
 * then starts the camera with request code 11 to write there, and the activity's result handling
 * must match that code.
 */
package com.velnemex.activity.shop;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * "Camera": takes the logo or background picture into a new picture entry (request 11).
 */
class CameraListener implements DialogInterface.OnClickListener {

    private final ShopInformationActivity activity;

    CameraListener(ShopInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri), 11);
    }
}
