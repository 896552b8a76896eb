/*
 * Fills the profit-sharing screen. The data object and its list are parsed with Gson, the two
 * totals are shown, and the rows are replaced.
 */
package com.velnemex.activity.home;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeProfity;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;

import java.util.ArrayList;

/* 分润收益: the totals and the members' rows */
class ProfityCallback extends LoadingTextCallback<HomeIncomeProfityActivity> {

	ProfityCallback(HomeIncomeProfityActivity activity) {
		super(activity, "分润收益:", R.id.home_income_profity_loading);
	}

	@Override
	protected void release() {
		// The shared loading indicator is closed whatever the outcome of the answer.
		LoadingHelper.getInstance().dismiss();
	}

	@Override
	protected void onOk(Myinfo myinfo) {
		Gson gson = new Gson();
		MyinfoHomeIncomeProfity profity = gson.fromJson(myinfo.getData(), MyinfoHomeIncomeProfity.class);
		// The list arrives as a JSON element inside the data and is parsed again into typed rows.
		ArrayList<MyinfoHomeIncomeProfity.List> list = gson.fromJson(profity.getList(),
				new TypeToken<ArrayList<MyinfoHomeIncomeProfity.List>>(){}.getType());
		activity.summaryText0.setText(profity.getTotalMoney());
		activity.summaryText1.setText(profity.getTotalProfit());
		// The rows are cleared before the new ones are added, so each load replaces the whole list
		// and does not append.
		activity.items.clear();
		activity.items.addAll(list);
		activity.adapter.setList(activity.items);
	}
}
