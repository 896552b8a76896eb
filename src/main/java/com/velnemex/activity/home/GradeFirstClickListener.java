package com.velnemex.activity.home;

import android.view.View;

/* The grade menu's 普通商户: the friend signs up as seller type 1 */
class GradeFirstClickListener implements View.OnClickListener {
	private final HomeInviteActivity activity;

	GradeFirstClickListener(HomeInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sellerType = 1;
		activity.gradeText.setText("普通商户");
		activity.gradePopup.dismiss();
	}
}
