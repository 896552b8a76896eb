/*
 * Fills a withdrawal row from the item's own display strings and adds the paid time in only one
 * state.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.velnemex.info.MyinfoIndexIncomeDeposit;
import com.velnemex.micromall.R;

/** 我的提现: a withdrawal's kind, amount, state and times, and the reason when it failed. */
public class IncomeDepositAdapter extends RowAdapter<MyinfoIndexIncomeDeposit> {

    public IncomeDepositAdapter(Context context) {
        super(context, R.layout.list_income_deposit_details);
    }

    @Override
    protected void bind(View view, MyinfoIndexIncomeDeposit item) {
        text(view, R.id.name, item.getTypeStr());
        text(view, R.id.money, item.getRealamount());
        text(view, R.id.state, item.getStateStr());
        text(view, R.id.time0, item.getApplytime());
        // The paid time shows only for state 4. Every other state sets an empty text, so a reused
        // view keeps no earlier time.
        text(view, R.id.time1, 4 == item.getState() ? item.getPaidtime() : "");
        text(view, R.id.error, item.getMessage());
    }
}
