/*
 * Starts the camera for either the add-goods screen or the decoration screen; each public
 * constructor fixes the request code, 1 or 11, and the private one stores it. On a tap the dialog
 * is closed and an empty MediaStore image row is inserted. Its Uri is stored on the owning screen
 * before the capture intent goes out with that Uri as output, so the screen knows where the
 * picture was written when the result comes back.
 */
package com.velnemex.activity.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * "Camera": takes the picture into a new picture entry, which the screen keeps for its result
 * (a goods picture: request 1; a shop picture: request 11).
 */
class PhotoDialogCameraListener implements View.OnClickListener {

    private final Activity activity;
    private final AlertDialog dialog;
    private final int request;

    PhotoDialogCameraListener(ShopAddGoodsActivity activity, AlertDialog dialog) {
        this(activity, dialog, 1);
    }

    PhotoDialogCameraListener(ShopFitmentActivity activity, AlertDialog dialog) {
        this(activity, dialog, 11);
    }

    private PhotoDialogCameraListener(Activity activity, AlertDialog dialog, int request) {
        this.activity = activity;
        this.dialog = dialog;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // The cast in the else branch holds because only the two constructors above can build this
        // listener, so a screen that is not ShopAddGoodsActivity is ShopFitmentActivity.
        if (activity instanceof ShopAddGoodsActivity) {
            ((ShopAddGoodsActivity) activity).cameraImageUri = uri;
        } else {
            ((ShopFitmentActivity) activity).cameraUri = uri;
        }
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), request);
    }
}
