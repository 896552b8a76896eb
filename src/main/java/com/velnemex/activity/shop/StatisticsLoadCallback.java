/*
 * Handles the store statistics answer for ShopStatisticsActivity. The raw body is logged, parsed
 * as Myinfo, and its code is checked. Code 0 does nothing further here. Code 400003 opens
 * Tools.error404Dialog, and any other code shows the server message in a toast. A failed network
 * call shows a fixed toast.
 */
package com.velnemex.activity.shop;

import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of store/store_order: the statistics page keeps its chart; a failed answer is said in a
 * toast, an expired log-in in the log-in dialog.
 */
class StatisticsLoadCallback extends AjaxCallBack<String> {

    private final ShopStatisticsActivity activity;

    StatisticsLoadCallback(ShopStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("店铺统计__" + t);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else if (info.getCode() != 0) {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.show(activity, "网络异常,请检查后重试");
    }
}
