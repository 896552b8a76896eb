package com.velnemex.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * "Album": picks the photo among the pictures (request 12).
 */
class PhotoButtonListener implements View.OnClickListener {

    private final MineApproveCredentialsActivity activity;
    private final AlertDialog dialog;

    PhotoButtonListener(MineApproveCredentialsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 12);
    }
}
