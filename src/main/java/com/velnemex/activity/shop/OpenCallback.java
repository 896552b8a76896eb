package com.velnemex.activity.shop;

import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of store/store_open: the new shop is open and the screen closes (result 1).
 */
class OpenCallback extends AjaxCallBack<String> {

    private final ShopInformationActivity activity;

    OpenCallback(ShopInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("创建店铺__" + t);
        activity.rightButton.setEnabled(true);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                ToastUtils2.show(activity, "店铺创建成功");
                activity.setResult(1);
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
        activity.rightButton.setEnabled(true);
        ToastUtils2.show(activity, "网络异常,请检查后重试");
    }
}
