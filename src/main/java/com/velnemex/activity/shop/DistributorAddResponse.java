package com.velnemex.activity.shop;

import android.view.View;

import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of store/dis_add: the chosen goods are in the shop, and the choice of adding more or going
 * to the goods list shows.
 */
class DistributorAddResponse extends AjaxCallBack<String> {

    private final ShopAddgoodsProxyActivity activity;

    DistributorAddResponse(ShopAddgoodsProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("添加代销__" + t);
        activity.checkButton.setEnabled(true);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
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
        activity.checkButton.setEnabled(true);
        ToastUtils2.show(activity, "网络异常,请检查后重试");
    }
}
