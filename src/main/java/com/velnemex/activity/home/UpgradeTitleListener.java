package com.velnemex.activity.home;

import com.velnemex.utils.SearchTitleItem;

/* The title's tabs 金牌店长 / 正式店长: type 1 / 2 */
class UpgradeTitleListener implements SearchTitleItem.OnItemListener {
	private final HomeIncomeUpgradeActivity activity;

	UpgradeTitleListener(HomeIncomeUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItem(int index) {
		if (activity.type != index + 1) {
			activity.type = index + 1;
			activity.loadData();
		}
	}
}
