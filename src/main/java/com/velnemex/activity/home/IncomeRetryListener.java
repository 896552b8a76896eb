/*
 * Closes the load-error dialog and requests the income again. A further failure opens the dialog
 * again.
 */
package com.velnemex.activity.home;

import android.view.View;

/* "重试" on the load error: closes the dialog and loads the income again */
class IncomeRetryListener implements View.OnClickListener {
	private final HomeIncomeActivity activity;

	IncomeRetryListener(HomeIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.withdrawDialog.dismiss();
		activity.loadIncome();
	}
}
