package com.velnemex.activity.home;

import android.view.View;

/* "重试": closes the dialog and loads the records again */
class GatheringRetryListener implements View.OnClickListener {
	private final HomeIncomeGatheringActivity activity;

	GatheringRetryListener(HomeIncomeGatheringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.retryDialog.dismiss();
		activity.loadData();
	}
}
