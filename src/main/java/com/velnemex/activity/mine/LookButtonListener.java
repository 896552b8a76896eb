/*
 * Closes the photo dialog and opens PhotoViewActivity, passing the path of the photo at the page's
 * currentIndex as the "url" extra.
 */
package com.velnemex.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.velnemex.activity.other.PhotoViewActivity;

/**
 * "View": shows the chosen photo full size.
 */
class LookButtonListener implements View.OnClickListener {

    private final MineApproveCredentialsActivity activity;
    private final AlertDialog dialog;

    LookButtonListener(MineApproveCredentialsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // currentIndex must point into imagePaths; an index past its end throws when the button is
        // tapped.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, PhotoViewActivity.class)
                .putExtra("url", activity.imagePaths.get(activity.currentIndex)));
    }
}
