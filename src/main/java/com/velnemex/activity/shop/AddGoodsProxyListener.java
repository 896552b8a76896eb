/*
 * Dismisses the add-goods dialog and opens ShopAddgoodsProxyActivity. ShopCommodityActivity is not
 * finished, so it stays under the new screen and going back returns to it.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Adds goods of the suppliers to sell for them.
 */
class AddGoodsProxyListener implements View.OnClickListener {

    private final ShopCommodityActivity activity;
    private final AlertDialog dialog;

    AddGoodsProxyListener(ShopCommodityActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, ShopAddgoodsProxyActivity.class));
    }
}
