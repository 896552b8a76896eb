/*
 * Binds profit records, the nested List type of MyinfoHomeIncomeProfity, into rows of
 * list_home_income_profity; the rows stay empty until setList or notifyDataChanged supplies
 * records.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.velnemex.info.MyinfoHomeIncomeProfity;
import com.velnemex.micromall.R;

/** 分润收益: each member's trade and the profit it brought. */
public class ProfityAdapter extends RowAdapter<MyinfoHomeIncomeProfity.List> {

	public ProfityAdapter(Context context) {
		super(context, R.layout.list_home_income_profity);
	}

	@Override
	protected void bind(View view, MyinfoHomeIncomeProfity.List item) {
		// The four values are shown exactly as the record gives them, with no prefix or
		// formatting.
		text(view, R.id.list_home_income_profity_name, item.getName());
		text(view, R.id.list_home_income_profity_phone, item.getPhone());
		text(view, R.id.list_home_income_profity_amount, item.getAmount());
		text(view, R.id.list_home_income_profity_profit, item.getProfit());
	}
}
