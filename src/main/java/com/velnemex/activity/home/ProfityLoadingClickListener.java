/*
 * Hides the tapped failure view and requests the profit-sharing data again.
 */
package com.velnemex.activity.home;

import android.view.View;

/* A tap on the failed loading view loads again */
class ProfityLoadingClickListener implements View.OnClickListener {
	private final HomeIncomeProfityActivity activity;

	ProfityLoadingClickListener(HomeIncomeProfityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.loadData();
	}
}
