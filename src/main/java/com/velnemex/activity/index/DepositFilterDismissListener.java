/*
 * Hides the activity's filter mask whenever the filter popup is dismissed, including the dismiss()
 * in DepositFilterConfirmListener, so the mask never outlasts the popup.
 */
package com.velnemex.activity.index;

import android.view.View;
import android.widget.PopupWindow;

/* 我的提现: closing the filter hides the mask under it */

class DepositFilterDismissListener implements PopupWindow.OnDismissListener {
    final Index1IncomeDepositActivity activity;

    DepositFilterDismissListener(Index1IncomeDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.filterMask.setVisibility(View.GONE);
    }
}
