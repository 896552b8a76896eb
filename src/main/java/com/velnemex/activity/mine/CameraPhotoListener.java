/*
 * Click listener that dismisses the photo dialog and opens the camera for
 * MineApproveEntityActivity, writing the photo to a new MediaStore entry.
 */
package com.velnemex.activity.mine;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * "Camera": takes the licence photo with the camera into a new picture entry (request 11).
 */
class CameraPhotoListener implements View.OnClickListener {

    private final MineApproveEntityActivity activity;
    private final AlertDialog dialog;

    CameraPhotoListener(MineApproveEntityActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // An empty entry is inserted first, so the camera writes to its URI; photoUri keeps it for
        // the result under REQUEST_CAPTURE.
        activity.photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // EXTRA_OUTPUT makes the camera save the full photo to photoUri.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri), MineApproveEntityActivity.REQUEST_CAPTURE);
    }
}
