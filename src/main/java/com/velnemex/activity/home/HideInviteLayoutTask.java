package com.velnemex.activity.home;

import android.view.View;

/* Once the invitation form has slid out */
class HideInviteLayoutTask implements Runnable {
	private final HomeInviteActivity activity;

	HideInviteLayoutTask(HomeInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.inviteLayout.setVisibility(View.GONE);
	}
}
