package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/user_info_edit: the saved profile closes the page; else the message shows and
 * the button works again.
 */
class ProfileSubmitCallback extends AjaxCallBack<String> {

    private final MineDetailsActivity activity;

    ProfileSubmitCallback(MineDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("资料提交__" + t);
        activity.submitButton.setEnabled(true);
        try {
            MyinfoNodata info = new Gson().fromJson(t, MyinfoNodata.class);
            if (info.getCode() == 0) {
                ToastUtils2.show(activity, "资料修改成功");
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
        activity.submitButton.setEnabled(true);
        ToastUtils2.show(activity, "网络异常!请检查后重试");
    }
}
