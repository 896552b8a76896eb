/*
 * Hands the tapped filter button to the activity's showFilter, which gets it as the view to work
 * from; the listener holds no state.
 */
package com.velnemex.activity.index;

import android.view.View;

/* 收款记录: 筛选 opens the filter under the button */

class GatheringFilterClickListener implements View.OnClickListener {
    final Index1IncomeGatheringActivity activity;

    GatheringFilterClickListener(Index1IncomeGatheringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFilter(v);
    }
}
