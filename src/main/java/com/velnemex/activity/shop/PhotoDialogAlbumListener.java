/*
 * Closes the goods picture dialog and starts the system picker over external MediaStore images
 * with request code 2, which keeps its result apart from camera results on the add-goods screen,
 * as those use 1.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * "Album": picks a goods picture among the pictures (request 2).
 */
class PhotoDialogAlbumListener implements View.OnClickListener {

    private final ShopAddGoodsActivity activity;
    private final AlertDialog dialog;

    PhotoDialogAlbumListener(ShopAddGoodsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }
}
