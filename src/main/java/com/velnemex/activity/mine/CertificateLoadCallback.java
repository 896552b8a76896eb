package com.velnemex.activity.mine;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/user_certificate: the four photos sent before (img01..img04) show with the
 * approval state; a failed load leaves its message on the loading view.
 */
class CertificateLoadCallback extends AjaxCallBack<String> {

    private final MineApproveCredentialsActivity activity;

    CertificateLoadCallback(MineApproveCredentialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("身份认证__" + t);
        try {
            Myinfo info = new Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JsonObject data = info.getData();
                activity.imagePaths.clear();
                for (int i = 0; i < 4; i++) {
                    activity.imagePaths.add(BankLoadCallback.text(data, "img0" + (i + 1)));
                    if (!TextUtils.isEmpty(activity.imagePaths.get(i))) {
                        MineApproveCredentialsActivity.access$2300(activity, i);
                    }
                }
                activity.loadingView.setVisibility(View.GONE);
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                failed(info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            failed("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        failed("加载失败,请检查网络后重试");
    }

    private void failed(String msg) {
        activity.loadingProgress.setVisibility(View.GONE);
        activity.loadingText.setText(msg);
    }
}
