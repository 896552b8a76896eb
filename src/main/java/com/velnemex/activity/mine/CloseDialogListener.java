/*
 * Dismisses the photo dialog it was built with; nothing else on the page changes.
 */
package com.velnemex.activity.mine;

import android.app.AlertDialog;
import android.view.View;

/**
 * A tap beside the photo dialog: closes the photo dialog.
 */
class CloseDialogListener implements View.OnClickListener {

    private final AlertDialog dialog;

    CloseDialogListener(MineApproveEntityActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
