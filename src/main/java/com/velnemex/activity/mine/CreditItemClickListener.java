/*
 * Puts the tapped row's card number in the title and turns the flipper forward. Rows whose item is
 * anything other than an InfoCredit are ignored.
 */
package com.velnemex.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.velnemex.info.InfoCredit;

/**
 * A tapped card shows on the next page.
 */
class CreditItemClickListener implements AdapterView.OnItemClickListener {

    private final MineCreditActivity activity;

    CreditItemClickListener(MineCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof InfoCredit) {
            activity.titleText.setText("信用卡 " + ((InfoCredit) item).getCb_number());
            CreditNextClickListener.showNextPage(activity);
        }
    }
}
