/*
 * Shows collected payments from the same MyinfoHomeHistoric items as HomeHistoricAdapter, with the
 * fields placed into list_income_gathering's views.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.velnemex.info.MyinfoHomeHistoric;
import com.velnemex.micromall.R;

/** 收款记录: a collected payment's way, state, order number, time and amounts. */
public class IncomeGatheringAdapter extends RowAdapter<MyinfoHomeHistoric> {

    public IncomeGatheringAdapter(Context context) {
        super(context, R.layout.list_income_gathering);
    }

    @Override
    protected void bind(View view, MyinfoHomeHistoric item) {
        text(view, R.id.name, item.getType());
        text(view, R.id.state, item.getStatus());
        text(view, R.id.order, item.getNumber());
        text(view, R.id.time, item.getActionTime());
        // money0 gets the applied amount and money1 the received one.
        text(view, R.id.money0, item.getApplyMoney());
        text(view, R.id.money1, item.getReceiveMoney());
    }
}
