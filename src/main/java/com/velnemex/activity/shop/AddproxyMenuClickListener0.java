/*
 * Dismisses the menu dialog, then opens ShopCommodityActivity. The goods-to-sell screen is not
 * finished, so it stays under the goods list and going back returns to it.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * The goods-to-sell page's menu (a long press on its menu button): "商品管理": the shop's goods list.
 */
class AddproxyMenuClickListener0 implements View.OnClickListener {

    private final ShopAddgoodsProxyActivity activity;
    private final AlertDialog dialog;

    AddproxyMenuClickListener0(ShopAddgoodsProxyActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, ShopCommodityActivity.class));
    }
}
