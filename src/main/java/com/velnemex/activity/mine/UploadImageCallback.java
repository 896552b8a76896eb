/*
 * Handles the answer of one licence photo upload for MineApproveEntityActivity.
 * activity.currentUploadIndex tells which of the three slots the answer belongs to. Every path
 * ends in done, which clears the uploading flag and enables that slot's text again.
 */
package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.Myinfo;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of file/upload: the photo's address becomes that licence's photo (slimage, ssimage or
 * stimage) and shows in its place; a failed upload says so in its place.
 */
class UploadImageCallback extends AjaxCallBack<String> {

    private final MineApproveEntityActivity activity;

    UploadImageCallback(MineApproveEntityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("图片上传__" + t);
        try {
            Myinfo info = new Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                String url = BankLoadCallback.text(info.getData(), "image_url");
                // The index is read when the answer arrives, so it must still name the slot that
                // started this upload.
                int index = activity.currentUploadIndex;
                activity.uploadImageUrls.set(index, url);
                // Index 0 sets slImageUrl, 1 sets ssImageUrl, and any other index sets stImageUrl.
                // For example, an upload from slot 2 stores its address at position 2 of
                // uploadImageUrls and in stImageUrl.
                if (index == 0) {
                    activity.slImageUrl = url;
                } else if (index == 1) {
                    activity.ssImageUrl = url;
                } else {
                    activity.stImageUrl = url;
                }
                activity.refreshUploadViews();
                done(null);
            } else {
                done(info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            done("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        done("上传失败,点击重试");
    }

    private void done(String error) {
        activity.uploading = false;
        activity.uploadTexts.get(activity.currentUploadIndex).setEnabled(true);
        // A null error keeps whatever text refreshUploadViews put in the slot; a message replaces
        // it.
        if (error != null) {
            activity.uploadTexts.get(activity.currentUploadIndex).setText(error);
        }
    }
}
