package com.velnemex.activity.mine;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of suggestion/submit: a sent opinion closes the page; else its message shows.
 */
class FeedbackSubmitCallback extends AjaxCallBack<String> {

    private final MineAboutFeedbackActivity activity;
    private final ProgressDialog progress;

    FeedbackSubmitCallback(MineAboutFeedbackActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("意见反馈__" + t);
        progress.dismiss();
        try {
            MyinfoNodata info = new Gson().fromJson(t, MyinfoNodata.class);
            if (info.getCode() == 0) {
                ToastUtils2.show(activity, "提交成功,感谢您的反馈");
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
        progress.dismiss();
        ToastUtils2.show(activity, "网络异常!请检查后重试");
    }
}
