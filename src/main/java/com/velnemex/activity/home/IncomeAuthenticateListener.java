/*
 * Closes the activity's authentication dialog and then starts the certification of the user's
 * details.
 */
package com.velnemex.activity.home;

import android.view.View;

import com.velnemex.activity.mine.View.ApproveManage;

/* "资料认证": opens the certification of the user's details */
class IncomeAuthenticateListener implements View.OnClickListener {
	private final HomeIncomeActivity activity;

	IncomeAuthenticateListener(HomeIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed first so it is not left open behind the next screen.
		activity.authDialog.dismiss();
		ApproveManage.toApprove(activity);
	}
}
