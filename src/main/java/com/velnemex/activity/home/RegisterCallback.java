/*
 * Handles the answer to signing up a friend. The new uid is stored, the code entry area is hidden,
 * and then fromType chooses the next step.
 */
package com.velnemex.activity.home;

import android.app.ProgressDialog;
import android.view.View;

import com.google.gson.Gson;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeInviteUid;
import com.velnemex.utils.ToastUtils2;

/* The friend is signed up: their uid is kept, and the certification that asked for the sign-up (1 bank card, 2 ID card) opens */
class RegisterCallback extends AnswerCallback<HomeInviteActivity, Myinfo> {

	/**
	 * 1 opens the bank card step and 2 opens the ID card step. Any other value only shows a toast.
	 */
	private final int fromType;

	RegisterCallback(HomeInviteActivity activity, ProgressDialog dialog, int fromType) {
		super(activity, Myinfo.class, "邀请商户注册:", "网络异常,请检查后重试", dialog);
		this.fromType = fromType;
	}

	@Override
	protected void onOk(Myinfo myinfo) {
		Gson gson = new Gson();
		// userId is set before either certification screen starts, so the next step can use it.
		activity.userId = gson.fromJson(myinfo.getData(), MyinfoHomeInviteUid.class).getUid();
		activity.codeLayout.setVisibility(View.GONE);
		if (1 == fromType) {
			activity.startBankActivity();
		} else if (2 == fromType) {
			activity.startCredentialsActivity();
		} else {
			ToastUtils2.show(activity, "注册成功,请帮好友完成资料认证");
		}
	}
}
