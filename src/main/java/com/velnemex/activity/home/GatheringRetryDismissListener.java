package com.velnemex.activity.home;

import android.view.View;

/* "知道了": closes the dialog */
class GatheringRetryDismissListener implements View.OnClickListener {
	private final HomeIncomeGatheringActivity activity;

	GatheringRetryDismissListener(HomeIncomeGatheringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.retryDialog.dismiss();
	}
}
