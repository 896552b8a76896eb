package com.velnemex.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;

import com.velnemex.base.tools.ToolsToast;
import com.velnemex.utils.Tools;

import org.json.JSONObject;

import net.tsz.afinal.http.AjaxCallBack;

/* 支付环境检测: opens the withdrawal page with the bank card and the amount that may be withdrawn */
class IncomeTakeInfoCallback extends AjaxCallBack<String> {
	private final HomeIncomeActivity activity;
	private final ProgressDialog pd;
	private final int type;

	IncomeTakeInfoCallback(HomeIncomeActivity activity, ProgressDialog pd, int type) {
		this.activity = activity;
		this.pd = pd;
		this.type = type;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		pd.dismiss();
		try {
			JSONObject object = new JSONObject(json);
			int code = object.optInt("code");
			if (0 == code) {
				JSONObject data = object.getJSONObject("data");
				Intent intent = new Intent(activity, HomeIncomeDepositActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("bank", data.optString("bank"));
				intent.putExtra("ttt", data.optInt("ttt", 1));
				intent.putExtra("amount", data.optString("amount"));
				intent.putExtra("info", data.optString("info"));
				activity.startActivityForResult(intent, 99);
			} else if (400003 == code) {
				Tools.error404Dialog(activity, object.optString("msg"));
			} else {
				ToolsToast.showLongToast(object.optString("msg"));
			}
		} catch (Exception e) {
			activity.loge.er(e);
			ToolsToast.showLongToast("JSON解析异常");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		pd.dismiss();
		ToolsToast.showLongToast("网络异常!请检查后重试");
	}
}
