/*
 * Handles the answer of one credential photo upload for MineApproveCredentialsActivity. Every
 * answer first clears the activity's uploading flag. A code of 0 passes the image_url and image
 * fields to onUploadSuccess. Any other code, unreadable text or a network failure goes to
 * showUploadError with a message.
 */
package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnemex.info.Myinfo;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of file/upload: the photo's address shows in its place and its id goes with the
 * certificate (imgs); a failed upload shows its message there.
 */
class UploadCallback extends AjaxCallBack<String> {

    private final MineApproveCredentialsActivity activity;

    UploadCallback(MineApproveCredentialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("图片上传__" + t);
        // Cleared before parsing, so a parse error cannot leave the flag set and block the next
        // upload.
        activity.uploading = false;
        try {
            Myinfo info = new Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JsonObject data = info.getData();
                // Both fields come from the same data object through BankLoadCallback.text: the
                // address first, then the id.
                MineApproveCredentialsActivity.onUploadSuccess(activity, BankLoadCallback.text(data, "image_url"),
                        BankLoadCallback.text(data, "image"));
            } else {
                MineApproveCredentialsActivity.showUploadError(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            MineApproveCredentialsActivity.showUploadError(activity, "JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.uploading = false;
        MineApproveCredentialsActivity.showUploadError(activity, "上传失败,请重试");
    }
}
