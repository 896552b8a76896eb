/*
 * Fills one row of list_home_income_brokerage per entry, copying five fields into its text views.
 * HomeIncomeBrokerageAdapter reuses this binding and adds a goods line.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.velnemex.info.MyinfoHomeIncomeBrokerageList;
import com.velnemex.micromall.R;

/** 提成收益 of partners and suppliers: who, which order, when, the commission and its state. */
public class BrokerageSecondAdapter extends RowAdapter<MyinfoHomeIncomeBrokerageList> {

	public BrokerageSecondAdapter(Context context) {
		super(context, R.layout.list_home_income_brokerage);
	}

	@Override
	protected void bind(View view, MyinfoHomeIncomeBrokerageList item) {
		// Each field maps to one view id; a subclass that calls super.bind gets all five set
		// before its own additions.
		text(view, R.id.list_home_income_brokerage_name, item.getUsername());
		text(view, R.id.list_home_income_brokerage_number, item.getNumber());
		text(view, R.id.list_home_income_brokerage_time, item.getTime());
		text(view, R.id.list_home_income_brokerage_money, item.getBrokerage());
		text(view, R.id.list_home_income_brokerage_status, item.getStatus());
	}
}
