/*
 * Fills the upgrade income screen. On a first page, with refreshing false, the rows are cleared
 * and the totals are set. A later page only appends rows. after() closes the loading state and
 * clears refreshing, so the scroll listener can ask for the next page.
 */
package com.velnemex.activity.home;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeUpgrade;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;

import java.util.ArrayList;

/* 升级收益: the first page replaces the totals and the rows, a later page is appended */
class UpgradeCallback extends LoadingTextCallback<HomeIncomeUpgradeActivity> {

	UpgradeCallback(HomeIncomeUpgradeActivity activity) {
		super(activity, "升级收益:", R.id.home_income_upgrade_loading);
	}

	@Override
	protected void onOk(Myinfo myinfo) {
		Gson gson = new Gson();
		MyinfoHomeIncomeUpgrade upgrade = gson.fromJson(myinfo.getData(), MyinfoHomeIncomeUpgrade.class);
		ArrayList<MyinfoHomeIncomeUpgrade.List> list = gson.fromJson(upgrade.getList(),
				new TypeToken<ArrayList<MyinfoHomeIncomeUpgrade.List>>(){}.getType());
		// While refreshing is true this is a later page, so the existing rows and totals stay.
		if (!activity.refreshing) {
			activity.items.clear();
			activity.summaryText0.setText(upgrade.getTotalMoney());
			activity.summaryText1.setText(upgrade.getTotalProfit());
		}
		activity.items.addAll(list);
		activity.adapter.setList(activity.items);
	}

	@Override
	protected void after() {
		LoadingHelper.getInstance().dismiss();
		activity.addMoreView.setVisibility(View.GONE);
		// Clearing the flag allows the scroll listener to request another page.
		activity.refreshing = false;
	}
}
