/*
 * Click listener that only dismisses the AlertDialog; the activity argument is not kept.
 */
package com.velnemex.activity.mine;

import android.app.AlertDialog;
import android.view.View;

/**
 * "Cancel": closes the photo dialog.
 */
class CancelPhotoListener implements View.OnClickListener {

    private final AlertDialog dialog;

    CancelPhotoListener(MineApproveEntityActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
