/*
 * Handles the acknowledge button of the load-error dialog, which is kept in withdrawDialog, by
 * closing the dialog.
 */
package com.velnemex.activity.home;

import android.view.View;

/* "知道了" on the load error: closes the dialog */
class IncomeRetryAcknowledgeListener implements View.OnClickListener {
	private final HomeIncomeActivity activity;

	IncomeRetryAcknowledgeListener(HomeIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.withdrawDialog.dismiss();
	}
}
