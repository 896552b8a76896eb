/*
 * Starts the system image picker on external-storage images with MineDetailsActivity.REQUEST_PICK.
 * The chosen image comes back through the page's onActivityResult under that request code.
 */
package com.velnemex.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * "Album" of the picture dialog: picks the new picture among the pictures (request 12).
 */
class PickPhotoClickListener implements DialogInterface.OnClickListener {

    private final MineDetailsActivity activity;

    PickPhotoClickListener(MineDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), MineDetailsActivity.REQUEST_PICK);
    }
}
