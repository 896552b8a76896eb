/*
 * The tapped view hides itself and the bills load again; showError can make it visible later.
 */
package com.velnemex.activity.home;

import android.view.View;

/* A tap on the failed loading view loads again */
class HistoricReloadClickListener implements View.OnClickListener {
	/**
	 * The activity whose loadData runs on a tap.
	 */
	private final HomeHistoricActivity activity;

	HistoricReloadClickListener(HomeHistoricActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.loadData();
	}
}
