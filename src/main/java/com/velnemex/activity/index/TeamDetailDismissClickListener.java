/*
 * Negative button of the phone dialog in IndexTeamDetailActivity: it only dismisses the
 * ConfirmDialog, and no dialer is opened.
 */
package com.velnemex.activity.index;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/* 知道了：closes the phone dialog */

class TeamDetailDismissClickListener implements View.OnClickListener {
    final IndexTeamDetailActivity activity;
    final ConfirmDialog dlg;

    TeamDetailDismissClickListener(IndexTeamDetailActivity activity, ConfirmDialog dlg) {
        this.activity = activity;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        dlg.dismiss();
    }
}
