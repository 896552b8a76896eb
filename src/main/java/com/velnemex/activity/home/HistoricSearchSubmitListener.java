package com.velnemex.activity.home;

import com.velnemex.utils.SearchTitleItem;

/* A search by bill number; the title reports an emptied search as "", which lists all bills again */
class HistoricSearchSubmitListener implements SearchTitleItem.OnSearchListener {
	private final HomeHistoricActivity activity;

	HistoricSearchSubmitListener(HomeHistoricActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchText(String text) {
		activity.keyword = text;
		activity.loadData();
	}
}
