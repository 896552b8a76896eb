/*
 * Click handler on the status line of GatheringUnionpayActivity; every tap calls loadCreditList
 * again.
 */
package com.velnemex.activity.index;

import android.view.View;

/* 银联收款: the status line, shown while there are no cards, loads them again */

class StatusClickListener implements View.OnClickListener {
    final GatheringUnionpayActivity activity;

    StatusClickListener(GatheringUnionpayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCreditList();
    }
}
