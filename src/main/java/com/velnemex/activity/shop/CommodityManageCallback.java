/*
 * After a successful goods operation, shows a toast and reloads the list.
 */
package com.velnemex.activity.shop;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of store/goods_manage (delete, take off or put on sale): the list loads again.
 */
class CommodityManageCallback extends AnswerCallback<ShopCommodityActivity, Myinfo> {

    CommodityManageCallback(ShopCommodityActivity activity) {
        super(activity, Myinfo.class, "商品操作__", "网络异常,请检查后重试");
    }

    @Override
    protected void onOk(Myinfo info) {
        ToastUtils2.show(activity, "操作成功");
        // Clearing isLoadingMore makes CommodityListCallback replace the list with the reloaded
        // page instead of appending to it.
        activity.isLoadingMore = false;
        activity.loadCommodities();
    }
}
