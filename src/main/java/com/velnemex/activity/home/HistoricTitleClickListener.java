package com.velnemex.activity.home;

import com.velnemex.utils.SearchTitleItem;

/* The title's tabs: 全部 drops the options, 状态 and 分类 open their option panels */
class HistoricTitleClickListener implements SearchTitleItem.OnItemListener {
	private final HomeHistoricActivity activity;

	HistoricTitleClickListener(HomeHistoricActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItem(int index) {
		if (0 == index) {
			activity.resetOption();
		} else if (1 == index) {
			activity.showOption0();
		} else {
			activity.showOption1();
		}
	}
}
