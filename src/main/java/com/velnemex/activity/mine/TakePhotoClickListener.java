/*
 * Handles the camera choice of the picture dialog. It creates an empty image entry in the external
 * media store, keeps its address on the activity, and starts the camera app with that address as
 * the place to write the photo.
 */
package com.velnemex.activity.mine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * "Camera" of the picture dialog: takes the new picture into a new picture entry (request 11).
 */
class TakePhotoClickListener implements DialogInterface.OnClickListener {

    private final MineDetailsActivity activity;

    TakePhotoClickListener(MineDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The address is kept in activity.cameraUri before the camera starts, so the handler for
        // REQUEST_CAMERA can find the written file.
        activity.cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri), MineDetailsActivity.REQUEST_CAMERA);
    }
}
