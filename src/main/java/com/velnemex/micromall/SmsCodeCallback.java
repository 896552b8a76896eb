/*
 * Any failure re-enables the button and shows a toast. On success, a countdown Runnable stored on
 * the activity posts itself to the activity's handler once a second.
 */
package com.velnemex.micromall;

import android.view.View;

import com.velnemex.utils.ToastUtil;

import org.json.JSONObject;

import net.tsz.afinal.http.AjaxCallBack;

/* The code went to the new user's phone: the button counts down the seconds until it may be sent again */
class SmsCodeCallback extends AjaxCallBack<String> {
	private final IndexInviteActivity activity;
	private final View button;

	SmsCodeCallback(IndexInviteActivity activity, View button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		try {
			JSONObject object = new JSONObject(json);
			if (0 != object.optInt("code")) {
				ToastUtil.showToast(object.optString("msg"));
				button.setEnabled(true);
				return;
			}
		} catch (Exception e) {
			ToastUtil.showToast("JSON解析异常");
			button.setEnabled(true);
			return;
		}
		ToastUtil.showToast("验证码已发送");
		// For example, the first tick shows "60秒后重发" and leaves 59. The tick that sees 1 shows
		// "1秒后重发" and leaves 0. One second later the text resets and the button is enabled again,
		// about 60 seconds after the send.
		activity.countdownSeconds = 60;
		activity.countdownRunnable = new Runnable() {
			@Override
			public void run() {
				if (activity.countdownSeconds > 0) {
					activity.codeButton.setText(activity.countdownSeconds-- + "秒后重发");
					activity.handler.postDelayed(this, 1000);
				} else {
					activity.codeButton.setText("获取验证码");
					button.setEnabled(true);
				}
			}
		};
		// The first tick runs immediately instead of after a second.
		activity.countdownRunnable.run();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		ToastUtil.showToast("网络异常,请检查后重试");
		button.setEnabled(true);
	}
}
