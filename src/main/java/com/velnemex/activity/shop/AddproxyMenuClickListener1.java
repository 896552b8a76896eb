/*
 * Dismisses the menu dialog, then opens ShopAddGoodsActivity without the isWillBack extra that the
 * goods list passes. The goods-to-sell screen stays under it.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * The goods-to-sell page's menu (a long press on its menu button): "发布商品": publishes goods of the shop's own.
 */
class AddproxyMenuClickListener1 implements View.OnClickListener {

    private final ShopAddgoodsProxyActivity activity;
    private final AlertDialog dialog;

    AddproxyMenuClickListener1(ShopAddgoodsProxyActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, ShopAddGoodsActivity.class));
    }
}
