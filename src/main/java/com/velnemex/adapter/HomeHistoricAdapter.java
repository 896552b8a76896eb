/*
 * Fills a list_home_historic row with six fields of each bill. IncomeGatheringAdapter shows the
 * same data type in another layout.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.velnemex.info.MyinfoHomeHistoric;
import com.velnemex.micromall.R;

/** 历史账单: each bill's number, channel, amounts, time and state. */
public class HomeHistoricAdapter extends RowAdapter<MyinfoHomeHistoric> {

	public HomeHistoricAdapter(Context context) {
		super(context, R.layout.list_home_historic);
	}

	@Override
	protected void bind(View view, MyinfoHomeHistoric item) {
		// All six values are set on every bind, so no field keeps text from an earlier item.
		text(view, R.id.list_home_historic_number, item.getNumber());
		text(view, R.id.list_home_historic_type, item.getType());
		text(view, R.id.list_home_historic_apply, item.getApplyMoney());
		text(view, R.id.list_home_historic_receive, item.getReceiveMoney());
		text(view, R.id.list_home_historic_time, item.getActionTime());
		text(view, R.id.list_home_historic_status, item.getStatus());
	}
}
