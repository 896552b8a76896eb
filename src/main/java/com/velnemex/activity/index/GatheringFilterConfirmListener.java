/*
 * Stores the positions of the checked way of paying and state in payType and status, dismisses the
 * filter popup and reloads the records.
 */
package com.velnemex.activity.index;

import android.view.View;

/* 收款记录: 确定 takes the checked way of paying and state and loads page 1 with them */

class GatheringFilterConfirmListener implements View.OnClickListener {
    final Index1IncomeGatheringActivity activity;

    GatheringFilterConfirmListener(Index1IncomeGatheringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // indexOf is DepositFilterConfirmListener's search; its -1 for no checked button, or an
        // unknown id, becomes 0 through Math.max.
        activity.payType = Math.max(0, DepositFilterConfirmListener.indexOf(activity.typeIds, activity.typeGroup.getCheckedRadioButtonId()));
        activity.status = Math.max(0, DepositFilterConfirmListener.indexOf(activity.statusIds, activity.statusGroup.getCheckedRadioButtonId()));
        activity.filterPopup.dismiss();
        activity.loadRecords();
    }
}
