/*
 * Spinner listener on MineApproveBankActivity that copies the picked bank's id into bankId.
 */
package com.velnemex.activity.mine;

import android.view.View;
import android.widget.AdapterView;

/**
 * The bank picked in the spinner becomes the card's bank_id.
 */
class BankSpinnerListener implements AdapterView.OnItemSelectedListener {

    private final MineApproveBankActivity activity;

    BankSpinnerListener(MineApproveBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes bankList, so the adapter and the list must stay in step; bankId is then
        // the bank's id as a string.
        activity.bankId = activity.bankList.get(position).get("id");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
