package com.velnemex.activity.shop;

import android.view.View;

import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of store/goods_add: a published goods shows the choice of adding another or going to the
 * goods list; a refusal is said in a toast.
 */
class GoodsAddCallback extends AjaxCallBack<String> {

    private final ShopAddGoodsActivity activity;

    GoodsAddCallback(ShopAddGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("发布商品__" + t);
        activity.submitButton.setEnabled(true);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                activity.submitButton.setVisibility(View.GONE);
                activity.okView.setVisibility(View.VISIBLE);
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
        ToastUtils2.show(activity, "网络异常,请检查后重试");
    }
}
