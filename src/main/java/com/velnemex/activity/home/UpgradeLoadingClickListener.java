/*
 * Hides the tapped failure view and requests the upgrade data again.
 */
package com.velnemex.activity.home;

import android.view.View;

/* A tap on the failed loading view loads again */
class UpgradeLoadingClickListener implements View.OnClickListener {
	private final HomeIncomeUpgradeActivity activity;

	UpgradeLoadingClickListener(HomeIncomeUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.loadData();
	}
}
