package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user_entity_edit: once the entity is sent the screen closes with result 99 (under
 * review), which has the approval page load its states again; else the message shows.
 */
class SubmitEntityCallback extends AjaxCallBack<String> {

    private final MineApproveEntityActivity activity;

    SubmitEntityCallback(MineApproveEntityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("实体认证提交__" + t);
        activity.inputButton.setEnabled(true);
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
        activity.inputButton.setEnabled(true);
        ToastUtils2.show(activity, "网络异常!请检查后重试");
    }
}
