package com.velnemex.activity.home;

import com.velnemex.utils.SearchTitleItem;

/* The title's tabs 商户 / 合作商 / 供应商: type 1 / 2 / 3 */
class BrokerageTitleClickListener implements SearchTitleItem.OnItemListener {
	private final HomeIncomeBrokerageActivity activity;

	BrokerageTitleClickListener(HomeIncomeBrokerageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItem(int index) {
		if (activity.type != index + 1) {
			activity.type = index + 1;
			activity.loadBrokerage();
		}
	}
}
