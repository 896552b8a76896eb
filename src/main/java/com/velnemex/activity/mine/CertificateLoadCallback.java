/*
 * Parses user/user_certificate for MineApproveCredentialsActivity. It rebuilds imagePaths with
 * exactly four entries and shows each non-empty one through showImage; success hides the loading
 * view.
 */
package com.velnemex.activity.mine;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;

/**
 * Answer of user/user_certificate: the four photos sent before (img01..img04) show with the
 * approval state; a failed load leaves its message on the loading view.
 */
class CertificateLoadCallback extends AnswerCallback<MineApproveCredentialsActivity, Myinfo> {

    CertificateLoadCallback(MineApproveCredentialsActivity activity) {
        super(activity, Myinfo.class, "身份认证__", "加载失败,请检查网络后重试");
    }

    @Override
    protected void onOk(Myinfo info) {
        JsonObject data = info.getData();
        // Cleared first so that index i in the list matches photo slot i.
        activity.imagePaths.clear();
        for (int i = 0; i < 4; i++) {
            // Slot i reads key img0(i+1). For example, i=0 reads img01 and i=3 reads img04; a
            // missing key stores an empty string.
            activity.imagePaths.add(BankLoadCallback.text(data, "img0" + (i + 1)));
            // Empty slots keep their place in the list but show nothing.
            if (!TextUtils.isEmpty(activity.imagePaths.get(i))) {
                MineApproveCredentialsActivity.showImage(activity, i);
            }
        }
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void failed(String msg) {
        // The progress hides and the message stays on the loading view.
        activity.loadingProgress.setVisibility(View.GONE);
        activity.loadingText.setText(msg);
    }
}
