/*
 * Spinner listener on MineApproveEntityActivity that copies the picked bank's name into bankName.
 */
package com.velnemex.activity.mine;

import android.view.View;
import android.widget.AdapterView;

/**
 * The bank picked in the spinner becomes the entity's bank.
 */
class BankSelectListener implements AdapterView.OnItemSelectedListener {

    private final MineApproveEntityActivity activity;

    BankSelectListener(MineApproveEntityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes bankList, so the spinner's adapter must show that same list in the same
        // order.
        activity.bankName = activity.bankList.get(position).get("name");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
