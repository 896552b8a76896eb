/*
 * Handles the answer to publishing a goods item: the submit button is re-enabled, and on success
 * it is hidden and okView is shown in its place, so this view offers no second submit of the same
 * goods.
 */
package com.velnemex.activity.shop;

import android.view.View;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;

/**
 * Answer of store/goods_add: a published goods shows the choice of adding another or going to the
 * goods list; a refusal is said in a toast.
 */
class GoodsAddCallback extends AnswerCallback<ShopAddGoodsActivity, Myinfo> {

    GoodsAddCallback(ShopAddGoodsActivity activity) {
        super(activity, Myinfo.class, "发布商品__", "网络异常,请检查后重试");
    }

    @Override
    protected void release() {
        activity.submitButton.setEnabled(true);
    }

    @Override
    protected void onOk(Myinfo info) {
        activity.submitButton.setVisibility(View.GONE);
        activity.okView.setVisibility(View.VISIBLE);
    }
}
