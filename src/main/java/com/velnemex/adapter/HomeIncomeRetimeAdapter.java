/*
 * Fills a list_home_income_retime row with the type, amount, time and state of each entry.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.velnemex.info.MyinfoHomeIncomeRetime;
import com.velnemex.micromall.R;

/** 收支明细: collections and withdrawals with their amount, time and state. */
public class HomeIncomeRetimeAdapter extends RowAdapter<MyinfoHomeIncomeRetime> {

	public HomeIncomeRetimeAdapter(Context context) {
		super(context, R.layout.list_home_income_retime);
	}

	@Override
	protected void bind(View view, MyinfoHomeIncomeRetime item) {
		// Every field is set on each bind, so a reused view shows nothing from its earlier item.
		text(view, R.id.list_home_income_retime_type, item.getType());
		text(view, R.id.list_home_income_retime_money, item.getMoney());
		text(view, R.id.list_home_income_retime_time, item.getTime());
		text(view, R.id.list_home_income_retime_status, item.getStatus());
	}
}
