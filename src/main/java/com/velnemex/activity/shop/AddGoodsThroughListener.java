/*
 * Dismisses the dialog, opens ShopAddGoodsActivity with isWillBack set to true, and finishes
 * ShopCommodityActivity.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Publishes goods of the shop's own; going back from there returns to a new goods list.
 */
class AddGoodsThroughListener implements View.OnClickListener {

    private final ShopCommodityActivity activity;
    private final AlertDialog dialog;

    AddGoodsThroughListener(ShopCommodityActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, ShopAddGoodsActivity.class).putExtra("isWillBack", true));
        // Finishing removes this goods list from the back stack, so the old list is not shown
        // again from here.
        activity.finish();
    }
}
