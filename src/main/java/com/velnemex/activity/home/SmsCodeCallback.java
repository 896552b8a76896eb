/*
 * Reports on the verification code request. Every error path enables the code button again. On
 * success the button counts down each second and is enabled again at zero.
 */
package com.velnemex.activity.home;

import com.velnemex.utils.ToastUtils2;

import org.json.JSONObject;

import net.tsz.afinal.http.AjaxCallBack;

/* The code went to the friend's phone: the button counts down the seconds until it may be sent again */
class SmsCodeCallback extends AjaxCallBack<String> {
	private final HomeInviteActivity activity;
	/**
	 * The countdown is per instance and starts at 60.
	 */
	private int seconds = 60;

	SmsCodeCallback(HomeInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		try {
			JSONObject object = new JSONObject(json);
			if (0 != object.optInt("code")) {
				ToastUtils2.show(activity, object.optString("msg"));
				activity.getCodeButton.setEnabled(true);
				return;
			}
		} catch (Exception e) {
			ToastUtils2.show(activity, "JSON解析异常");
			activity.getCodeButton.setEnabled(true);
			return;
		}
		ToastUtils2.show(activity, "验证码已发送");
		// The first run happens at once and shows 60. Each later run repeats after 1000 ms, so
		// about 60 seconds pass before the button resets.
		new Runnable() {
			@Override
			public void run() {
				// Once the activity is finishing, the chain stops and nothing else is posted.
				if (activity.isFinishing()) {
					return;
				}
				if (seconds > 0) {
					// The post-decrement shows the current value and then lowers it: 60 is shown,
					// and 59 is stored.
					activity.getCodeButton.setText(seconds-- + "秒后重发");
					activity.getCodeButton.postDelayed(this, 1000);
				} else {
					activity.getCodeButton.setText("获取验证码");
					activity.getCodeButton.setEnabled(true);
				}
			}
		}.run();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		ToastUtils2.show(activity, "网络异常,请检查后重试");
		activity.getCodeButton.setEnabled(true);
	}
}
