/*
 * Positive button of the phone dialog in IndexTeamDetailActivity: it dismisses the dialog and then
 * opens the dialer.
 */
package com.velnemex.activity.index;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/* 呼叫：closes the dialog and opens the dialer with the member's phone */

class TeamDetailCallClickListener implements View.OnClickListener {
    final IndexTeamDetailActivity activity;
    final ConfirmDialog dlg;

    TeamDetailCallClickListener(IndexTeamDetailActivity activity, ConfirmDialog dlg) {
        this.activity = activity;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        dlg.dismiss();
        // ACTION_DIAL only fills the number into the dialer, so the user still places the call.
        // activity.phone is read at tap time, not when the listener is built.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.phone)));
    }
}
