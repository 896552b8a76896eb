/*
 * Closes the photo dialog, then opens PhotoViewActivity on the address stored in uploadImageUrls
 * for the slot named by currentUploadIndex.
 */
package com.velnemex.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.velnemex.activity.other.PhotoViewActivity;

/**
 * "View": shows the licence photo full size.
 */
class ViewPhotoListener implements View.OnClickListener {

    private final MineApproveEntityActivity activity;
    private final AlertDialog dialog;

    ViewPhotoListener(MineApproveEntityActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is not left over the screen when the viewer opens.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, PhotoViewActivity.class)
                .putExtra("url", activity.uploadImageUrls.get(activity.currentUploadIndex)));
    }
}
