/*
 * Takes AvatarUploader's result for ShopFitmentActivity and writes it into the activity's shared
 * fields. uploadTarget is set before the upload starts and decides where the URL goes: 9 replaces
 * both the sign and the logo, and any other value appends a background picture. The uploading flag
 * is cleared on success and on failure alike.
 */
package com.velnemex.activity.shop;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.utils.AvatarUploader;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.ToastUtils2;

/**
 * An uploaded shop picture: the sign (upload target 9) or a new background picture.
 */
class SignUploadListener implements AvatarUploader.Callback {

    private final ShopFitmentActivity activity;

    SignUploadListener(ShopFitmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String imageId, String imageUrl) {
        activity.uploading = false;
        if (activity.uploadTarget == 9) {
            activity.logoUrl = imageUrl;
            activity.signImageUrl = imageUrl;
            ImageLoader.getInstance().displayImage(imageUrl, activity.shopSignView, ImageOptions.defaultOptions());
        } else {
            // Both background lists get the same URL so their lengths stay equal. The adapter is
            // notified before updateBackgroundState runs.
            activity.backgroundPaths.add(imageUrl);
            activity.backgroundUrls.add(imageUrl);
            activity.backgroundAdapter.notifyDataSetChanged();
            activity.updateBackgroundState();
        }
    }

    @Override
    public void onFailure(String msg) {
        activity.uploading = false;
        ToastUtils2.show(activity, msg);
    }
}
