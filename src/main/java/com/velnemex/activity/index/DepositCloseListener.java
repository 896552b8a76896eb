/*
 * Closes the withdrawal screen when its close button is tapped, by finishing the activity; it
 * keeps no state of its own.
 */
package com.velnemex.activity.index;

import android.view.View;

/* 我的提现: the close button leaves the screen */

class DepositCloseListener implements View.OnClickListener {
    final Index1IncomeDepositActivity activity;

    DepositCloseListener(Index1IncomeDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
