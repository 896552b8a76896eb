package com.velnemex.activity.home;

import android.view.View;

/* "知道了": closes the dialog and the page, which has nothing to show */
class GatheringDetailsDismissListener implements View.OnClickListener {
	private final HomeIncomeGatheringDetailsActivity activity;

	GatheringDetailsDismissListener(HomeIncomeGatheringDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.errorDialog.dismiss();
		activity.finish();
	}
}
