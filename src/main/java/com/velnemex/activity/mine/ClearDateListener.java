/*
 * Drops the stored value and blanks the view of the date field at the page's currentTimeIndex,
 * then closes the dialog; the index is read at click time, so it must still point at the field
 * that opened the dialog.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

/**
 * "Clear" of the date dialog: the tapped date field loses its value.
 */
class ClearDateListener implements DialogInterface.OnClickListener {

    private final MineApproveEntityActivity.ClearDateDialog dialog;

    ClearDateListener(MineApproveEntityActivity.ClearDateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        Context context = dialog.getContext();
        // The dialog's context can be a wrapper, so base contexts are unwrapped until the page
        // itself is found.
        while (!(context instanceof MineApproveEntityActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        MineApproveEntityActivity activity = (MineApproveEntityActivity) context;
        activity.timeValues.remove(activity.timeKeys[activity.currentTimeIndex]);
        activity.timeViews.get(activity.currentTimeIndex).setText("");
        dialog.dismiss();
    }
}
