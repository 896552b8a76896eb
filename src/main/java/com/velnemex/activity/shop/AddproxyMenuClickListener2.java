/*
 * Only dismisses the menu dialog. The goods-to-sell screen and its state stay as they were.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.view.View;

/**
 * The goods-to-sell page's menu (a long press on its menu button): "取消" closes the menu.
 */
class AddproxyMenuClickListener2 implements View.OnClickListener {

    private final ShopAddgoodsProxyActivity activity;
    private final AlertDialog dialog;

    AddproxyMenuClickListener2(ShopAddgoodsProxyActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
