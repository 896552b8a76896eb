/*
 * Handles the sign-up reply and always closes the dialog first. A code of 0 clears the four inputs
 * and returns to the invitation form; any other code shows the server's msg.
 */
package com.velnemex.micromall;

import android.app.ProgressDialog;

import com.velnemex.utils.ToastUtil;

import org.json.JSONObject;

import net.tsz.afinal.http.AjaxCallBack;

/* The new user is signed up: the form empties and the invitation page shows again */
class RegisterCallback extends AjaxCallBack<String> {
	private final IndexInviteActivity activity;
	private final ProgressDialog dialog;

	RegisterCallback(IndexInviteActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		dialog.dismiss();
		try {
			JSONObject object = new JSONObject(json);
			// optInt gives 0 when code is missing or not a number, so a reply like that also
			// counts as success.
			if (0 == object.optInt("code")) {
				ToastUtil.showToast("注册成功");
				activity.nameInput.setText("");
				activity.phoneInput.setText("");
				activity.passwordInput.setText("");
				activity.codeInput.setText("");
				activity.backToInviteForm();
			} else {
				ToastUtil.showToast(object.optString("msg"));
			}
		} catch (Exception e) {
			ToastUtil.showToast("JSON解析异常");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		dialog.dismiss();
		ToastUtil.showToast("网络异常,请检查后重试");
	}
}
