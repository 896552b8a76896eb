/*
 * Opens PhotoViewActivity with localAvatarPath under the "url" extra. That address is the one
 * UserInfoCallback stored when the profile loaded.
 */
package com.velnemex.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;

import com.velnemex.activity.other.PhotoViewActivity;

/**
 * "View" of the picture dialog: shows the user's picture full size.
 */
class ViewAvatarClickListener implements DialogInterface.OnClickListener {

    private final MineDetailsActivity activity;

    ViewAvatarClickListener(MineDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, PhotoViewActivity.class).putExtra("url", activity.localAvatarPath));
    }
}
