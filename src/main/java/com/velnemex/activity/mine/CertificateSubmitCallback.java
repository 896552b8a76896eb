package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/user_certificate_edit (or seller/certificate for a friend): once the photos are
 * sent the screen closes with result 99 (under review); else the message shows.
 */
class CertificateSubmitCallback extends AjaxCallBack<String> {

    private final MineApproveCredentialsActivity activity;

    CertificateSubmitCallback(MineApproveCredentialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("提交认证__" + t);
        activity.sureButton.setEnabled(true);
        try {
            MyinfoNodata info = new Gson().fromJson(t, MyinfoNodata.class);
            if (info.getCode() == 0) {
                ToastUtils2.show(activity, "提交成功,请耐心等候审核");
                activity.setResult(99);
                activity.finish();
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.sureButton.setEnabled(true);
        ToastUtils2.show(activity, "网络异常!请检查后重试");
    }
}
