package com.velnemex.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * "Album": picks the licence photo among the pictures (request 12).
 */
class GalleryPhotoListener implements View.OnClickListener {

    private final MineApproveEntityActivity activity;
    private final AlertDialog dialog;

    GalleryPhotoListener(MineApproveEntityActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 12);
    }
}
