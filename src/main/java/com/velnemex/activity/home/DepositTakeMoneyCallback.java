package com.velnemex.activity.home;

import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import org.json.JSONObject;

import net.tsz.afinal.http.AjaxCallBack;

/* 提现: once applied for, tells the income page to reload (result 88) and closes */
class DepositTakeMoneyCallback extends AjaxCallBack<String> {
	private final HomeIncomeDepositActivity activity;

	DepositTakeMoneyCallback(HomeIncomeDepositActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		activity.submitButton.setEnabled(true);
		try {
			JSONObject object = new JSONObject(json);
			int code = object.optInt("code");
			if (0 == code) {
				ToastUtils2.show(activity, "提现申请已提交");
				activity.setResult(88);
				activity.finish();
			} else if (400003 == code) {
				Tools.error404Dialog(activity, object.optString("msg"));
			} else {
				ToastUtils2.show(activity, object.optString("msg"));
			}
		} catch (Exception e) {
			activity.loge.er(e);
			ToastUtils2.show(activity, "JSON解析异常");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.submitButton.setEnabled(true);
		ToastUtils2.show(activity, "网络异常!请检查后重试");
	}
}
