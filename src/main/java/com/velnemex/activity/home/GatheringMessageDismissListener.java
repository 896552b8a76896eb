package com.velnemex.activity.home;

import android.view.View;

/* "知道了": closes the dialog */
class GatheringMessageDismissListener implements View.OnClickListener {
	private final HomeIncomeGatheringActivity activity;

	GatheringMessageDismissListener(HomeIncomeGatheringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.errorDialog.dismiss();
	}
}
