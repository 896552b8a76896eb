package com.velnemex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * "Album" of a photo dialog: the dialog closes and the screen picks a picture among the pictures
 * (request 12).
 */
public class GalleryPickListener implements View.OnClickListener {

    private final Activity activity;
    private final Dialog dialog;

    protected GalleryPickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 12);
    }
}
