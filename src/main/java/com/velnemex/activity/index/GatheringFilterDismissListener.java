/*
 * Hides the activity's filter mask whenever the filter popup is dismissed, including the dismiss()
 * in GatheringFilterConfirmListener, so the mask never outlasts the popup.
 */
package com.velnemex.activity.index;

import android.view.View;
import android.widget.PopupWindow;

/* 收款记录: closing the filter hides the mask under it */

class GatheringFilterDismissListener implements PopupWindow.OnDismissListener {
    final Index1IncomeGatheringActivity activity;

    GatheringFilterDismissListener(Index1IncomeGatheringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.filterMask.setVisibility(View.GONE);
    }
}
