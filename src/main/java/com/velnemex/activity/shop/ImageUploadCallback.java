/*
 * Links a finished picture upload to the add-goods screen: on success the address and id are
 * appended and the pictures are redrawn, and on failure only a toast appears.
 */
package com.velnemex.activity.shop;

import com.velnemex.utils.AvatarUploader;
import com.velnemex.utils.ToastUtils2;

/**
 * An uploaded goods picture: its address and id join the goods' pictures.
 */
class ImageUploadCallback implements AvatarUploader.Callback {

    private final ShopAddGoodsActivity activity;

    ImageUploadCallback(ShopAddGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String imageId, String imageUrl) {
        // The uploading flag is cleared on both paths, so it never stays set after an answer
        // arrives.
        activity.uploading = false;
        // Address and id are appended as a pair, which keeps imagePaths and imageIds aligned by
        // index.
        activity.imagePaths.add(imageUrl);
        activity.imageIds.add(imageId);
        activity.refreshImages();
    }

    @Override
    public void onFailure(String msg) {
        activity.uploading = false;
        ToastUtils2.show(activity, msg);
    }
}
