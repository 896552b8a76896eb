package com.velnemex.activity.home;

import android.content.DialogInterface;

/* Leaving although the invited friend's details are not yet certified */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final HomeInviteActivity activity;

	ExitConfirmListener(HomeInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
