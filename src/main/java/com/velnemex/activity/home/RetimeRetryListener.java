/*
 * Requests the income and spending data again when the more-view reports that it was tapped after
 * an error.
 */
package com.velnemex.activity.home;

import com.velnemex.utils.MoreLoading;

/* A tap on the failed loading view loads again */
class RetimeRetryListener implements MoreLoading.OnErrorListener {
	private final HomeIncomeRetimeActivity activity;

	RetimeRetryListener(HomeIncomeRetimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError() {
		activity.loadData();
	}
}
