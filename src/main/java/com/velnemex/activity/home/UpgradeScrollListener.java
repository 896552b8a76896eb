package com.velnemex.activity.home;

import android.view.View;
import android.widget.AbsListView;

/* 20 rows a page: reaching the end of the loaded ones loads the next page */
class UpgradeScrollListener implements AbsListView.OnScrollListener {
	private final HomeIncomeUpgradeActivity activity;

	UpgradeScrollListener(HomeIncomeUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With page 1, a last visible position of 19 gives 1 * 20 == 20, so page 2 is requested.
		// The refreshing flag stops repeat requests until after() clears it.
		if (!activity.refreshing && activity.page * 20 == activity.listView.getLastVisiblePosition() + 1) {
			activity.addMoreView.setVisibility(View.VISIBLE);
			activity.page++;
			activity.refreshing = true;
			activity.loadData();
		}
	}
}
