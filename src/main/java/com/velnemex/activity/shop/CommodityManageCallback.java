package com.velnemex.activity.shop;

import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of store/goods_manage (delete, take off or put on sale): the list loads again.
 */
class CommodityManageCallback extends AjaxCallBack<String> {

    private final ShopCommodityActivity activity;

    CommodityManageCallback(ShopCommodityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("商品操作__" + t);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                ToastUtils2.show(activity, "操作成功");
                activity.isLoadingMore = false;
                activity.loadCommodities();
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
        ToastUtils2.show(activity, "网络异常,请检查后重试");
    }
}
