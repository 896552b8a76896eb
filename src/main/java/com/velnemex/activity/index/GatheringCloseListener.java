/*
 * Closes the 收款记录 screen when its close button is tapped, by finishing the activity; it keeps no
 * state.
 */
package com.velnemex.activity.index;

import android.view.View;

/* 收款记录: the close button leaves the screen */

class GatheringCloseListener implements View.OnClickListener {
    final Index1IncomeGatheringActivity activity;

    GatheringCloseListener(Index1IncomeGatheringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
