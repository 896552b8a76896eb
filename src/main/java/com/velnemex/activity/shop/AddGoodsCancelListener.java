/*
 * Only dismisses the add-goods dialog. The activity given to the constructor is not kept.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.view.View;

/**
 * "Cancel" closes the ways of adding goods.
 */
class AddGoodsCancelListener implements View.OnClickListener {

    private final AlertDialog dialog;

    AddGoodsCancelListener(ShopCommodityActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
