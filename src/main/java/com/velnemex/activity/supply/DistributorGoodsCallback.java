/*
 * Handles the answer to adding a goods item to the user's shop in SupplyGoodsDetailActivity. A
 * success shows a confirmation toast.
 */
package com.velnemex.activity.supply;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of distributor/goods_distributor: the goods is now sold in the user's shop.
 */
class DistributorGoodsCallback extends AnswerCallback<SupplyGoodsDetailActivity, Myinfo> {

    DistributorGoodsCallback(SupplyGoodsDetailActivity activity) {
        super(activity, Myinfo.class, "加入店铺__", "网络异常,请检查后重试");
    }

    @Override
    protected void release() {
        activity.collectButton.setEnabled(true);
    }

    @Override
    protected void onOk(Myinfo info) {
        ToastUtils2.show(activity, "已加入店铺");
    }
}
