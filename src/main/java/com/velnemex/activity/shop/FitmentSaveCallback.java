package com.velnemex.activity.shop;

import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of store/decorate_edit: saved changes are loaded again as the shop now stands.
 */
class FitmentSaveCallback extends AjaxCallBack<String> {

    private final ShopFitmentActivity activity;

    FitmentSaveCallback(ShopFitmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("保存装修__" + t);
        activity.saveBtn.setEnabled(true);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                ToastUtils2.show(activity, "保存成功");
                activity.loadDecoration();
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
        activity.saveBtn.setEnabled(true);
        ToastUtils2.show(activity, "网络异常,请检查后重试");
    }
}
