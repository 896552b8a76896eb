package com.velnemex.activity.shop;

import android.view.View;

import com.velnemex.info.Myinfo;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/user_store_edit: the saved shop leaves editing and loads again.
 */
class EditCallback extends AjaxCallBack<String> {

    private final ShopInformationActivity activity;

    EditCallback(ShopInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("修改店铺__" + t);
        activity.rightButton.setEnabled(true);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                ToastUtils2.show(activity, "修改成功");
                activity.editing = false;
                activity.rightButton.setText(R.string.mine_edit);
                activity.shopNameEdit.setCursorVisible(false);
                activity.uploadedLogo = null;
                activity.loadShopInfo();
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
