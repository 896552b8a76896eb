/*
 * Upload callback for MineDetailsActivity. It stores the id and URL returned for the new avatar
 * and shows the picture; on failure it toasts the message.
 */
package com.velnemex.activity.mine;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.utils.AvatarUploader;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.ToastUtils2;

/**
 * The uploaded picture shows as the user's, and its id goes with the profile (avatar).
 */
class AvatarUploadCallback implements AvatarUploader.Callback {

    private final MineDetailsActivity activity;

    AvatarUploadCallback(MineDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String imageId, String imageUrl) {
        // avatarUrl takes the returned id and localAvatarPath takes the returned URL.
        activity.avatarUrl = imageId;
        activity.localAvatarPath = imageUrl;
        // The returned URL is shown with the default image options.
        ImageLoader.getInstance().displayImage(imageUrl, activity.avatarImage, ImageOptions.getDefaultOptions());
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils2.show(activity, msg);
    }
}
