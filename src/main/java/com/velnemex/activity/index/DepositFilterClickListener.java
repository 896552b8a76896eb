/*
 * Hands the tapped filter button to the activity's showFilter, which gets it as the view to work
 * from; the listener holds no state.
 */
package com.velnemex.activity.index;

import android.view.View;

/* 我的提现: 筛选 opens the filter under the button */

class DepositFilterClickListener implements View.OnClickListener {
    final Index1IncomeDepositActivity activity;

    DepositFilterClickListener(Index1IncomeDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFilter(v);
    }
}
