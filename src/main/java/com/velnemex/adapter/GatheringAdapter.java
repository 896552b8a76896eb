/*
 * Fills a list_home_income_gathering row with the amount, time and state of each withdrawal.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.velnemex.info.MyinfoHomeIncomeGatheringList;
import com.velnemex.micromall.R;

/** Withdrawals of what collecting brought: amount, time and state. */
public class GatheringAdapter extends RowAdapter<MyinfoHomeIncomeGatheringList> {

	public GatheringAdapter(Context context) {
		super(context, R.layout.list_home_income_gathering);
	}

	@Override
	protected void bind(View view, MyinfoHomeIncomeGatheringList item) {
		// Values go to the views exactly as they come, with no formatting.
		text(view, R.id.list_home_income_gathering_money, item.getMoney());
		text(view, R.id.list_home_income_gathering_time, item.getTime());
		text(view, R.id.list_home_income_gathering_status, item.getStatus());
	}
}
