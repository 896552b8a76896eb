/*
 * Links a finished upload to the shop edit. On success the address is stored in logoUrl before
 * submitEdit sends it, because SettingSubmitCallback reads logoUrl to redraw the logo. On failure
 * only a toast appears and the old logo stays.
 */
package com.velnemex.activity.shop;

import com.velnemex.utils.AvatarUploader;
import com.velnemex.utils.ToastUtils2;

/**
 * The uploaded logo picture: its address becomes the shop's logo (store/store_edit).
 */
class LogoUploadCallback implements AvatarUploader.Callback {

    private final ShopSettingActivity activity;

    LogoUploadCallback(ShopSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String imageId, String imageUrl) {
        activity.logoUrl = imageUrl;
        activity.submitEdit(imageUrl);
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils2.show(activity, msg);
    }
}
