/*
 * Handles the answer of adding the chosen goods for ShopAddgoodsProxyActivity. release enables the
 * check button again. A successful answer makes okView visible with the two next steps.
 */
package com.velnemex.activity.shop;

import android.view.View;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;

/**
 * Answer of store/dis_add: the chosen goods are in the shop, and the choice of adding more or going
 * to the goods list shows.
 */
class DistributorAddResponse extends AnswerCallback<ShopAddgoodsProxyActivity, Myinfo> {

    DistributorAddResponse(ShopAddgoodsProxyActivity activity) {
        super(activity, Myinfo.class, "添加代销__", "网络异常,请检查后重试");
    }

    @Override
    protected void release() {
        activity.checkButton.setEnabled(true);
    }

    @Override
    protected void onOk(Myinfo info) {
        activity.okView.setVisibility(View.VISIBLE);
    }
}
