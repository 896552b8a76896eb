/*
 * Turns a tap on a card row into a payment with that card's id, read from the activity's list.
 */
package com.velnemex.activity.index;

import android.view.View;
import android.widget.AdapterView;

/* 银联收款: paying with the card tapped */

class CreditItemClickListener implements AdapterView.OnItemClickListener {
    final GatheringUnionpayActivity activity;

    CreditItemClickListener(GatheringUnionpayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.list, which CreditListCallback fills in the same order as the
        // row names it gives the adapter.
        activity.startPay(activity.list.get(position).getId());
    }
}
