/*
 * Handles a picture upload answer for ShopInformationActivity by reading image_id and image_url
 * from the data. currentImageSlot is set before the upload and chooses the target. Slot 9 stores
 * the id as uploadedLogo and shows the logo. Any other slot writes into uploadedImageIds and
 * shopBackUrls at that index, then refreshes the pictures.
 */
package com.velnemex.activity.shop;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Answer of file/upload: the picture becomes the logo (slot 9) or the background picture of its
 * slot; the edit or new shop sends its id.
 */
class UploadCallback extends AjaxCallBack<String> {

    private final ShopInformationActivity activity;

    UploadCallback(ShopInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("上传图片__" + t);
        // Cleared before parsing, so an answer that fails to parse still ends the uploading state.
        activity.uploading = false;
        try {
            Myinfo info = new Gson().fromJson(t, Myinfo.class);
            if (info.getCode() != 0) {
                ToastUtils2.show(activity, info.getMsg());
                return;
            }
            JSONObject data = new JSONObject(info.getData().toString());
            String id = data.optString("image_id");
            String url = data.optString("image_url");
            int slot = activity.currentImageSlot;
            if (slot == 9) {
                activity.uploadedLogo = id;
                activity.logoUrl = url;
                ImageLoader.getInstance().displayImage(url, activity.logoImage, ImageOptions.defaultOptions());
            } else {
                // Pads with "bug" until set(slot) is in range. For example, with 2 ids and slot 4,
                // three entries are added (sizes 3, 4, 5), and then index 4 takes the new id.
                while (activity.uploadedImageIds.size() <= slot) {
                    activity.uploadedImageIds.add("bug");
                }
                activity.uploadedImageIds.set(slot, id);
                // A slot inside the URL list replaces that URL; any slot at or past the end
                // appends the URL at the end.
                if (slot < activity.shopBackUrls.size()) {
                    activity.shopBackUrls.set(slot, url);
                } else {
                    activity.shopBackUrls.add(url);
                }
                activity.refreshShopBacks();
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "图片上传失败");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.uploading = false;
        ToastUtils2.show(activity, "图片上传失败,可能是网络问题");
    }
}
