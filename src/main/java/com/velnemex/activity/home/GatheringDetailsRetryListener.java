package com.velnemex.activity.home;

import android.view.View;

/* "重试": closes the dialog and loads the details again */
class GatheringDetailsRetryListener implements View.OnClickListener {
	private final HomeIncomeGatheringDetailsActivity activity;

	GatheringDetailsRetryListener(HomeIncomeGatheringDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.errorDialog.dismiss();
		activity.loadDetail();
	}
}
