/*
 * Closes the authentication dialog and then opens the customer service screen.
 */
package com.velnemex.activity.home;

import android.content.Intent;
import android.view.View;

import com.velnemex.goods.MineServiceActivity;

/* "联系客服": opens the customer service page */
class IncomeContactServiceListener implements View.OnClickListener {
	private final HomeIncomeActivity activity;

	IncomeContactServiceListener(HomeIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before startActivity keeps the dialog from reappearing when the user comes
		// back.
		activity.authDialog.dismiss();
		activity.startActivity(new Intent(activity, MineServiceActivity.class));
	}
}
