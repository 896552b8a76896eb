package com.velnemex.activity.supply;

import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of distributor/goods_distributor: the goods is now sold in the user's shop.
 */
class DistributorGoodsCallback extends AjaxCallBack<String> {

    private final SupplyGoodsDetailActivity activity;

    DistributorGoodsCallback(SupplyGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("加入店铺__" + t);
        activity.collectButton.setEnabled(true);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                ToastUtils2.show(activity, "已加入店铺");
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
        activity.collectButton.setEnabled(true);
        ToastUtils2.show(activity, "网络异常,请检查后重试");
    }
}
