package com.velnemex.activity.home;

import android.view.View;

/* The grade menu's Boss卡商户: the friend signs up as seller type 2 */
class GradeSecondClickListener implements View.OnClickListener {
	private final HomeInviteActivity activity;

	GradeSecondClickListener(HomeInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sellerType = 2;
		activity.gradeText.setText("Boss卡商户");
		activity.gradePopup.dismiss();
	}
}
