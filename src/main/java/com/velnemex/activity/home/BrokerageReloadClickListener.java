package com.velnemex.activity.home;

import android.view.View;

/* A tap on the failed loading view loads again */
class BrokerageReloadClickListener implements View.OnClickListener {
	private final HomeIncomeBrokerageActivity activity;

	BrokerageReloadClickListener(HomeIncomeBrokerageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.loadBrokerage();
	}
}
