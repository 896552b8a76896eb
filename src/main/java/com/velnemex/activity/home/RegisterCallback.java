package com.velnemex.activity.home;

import android.app.ProgressDialog;
import android.view.View;

import com.google.gson.Gson;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeInviteUid;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/* The friend is signed up: their uid is kept, and the certification that asked for the sign-up (1 bank card, 2 ID card) opens */
class RegisterCallback extends AjaxCallBack<String> {
	private final HomeInviteActivity activity;
	private final ProgressDialog dialog;
	private final int fromType;

	RegisterCallback(HomeInviteActivity activity, ProgressDialog dialog, int fromType) {
		this.activity = activity;
		this.dialog = dialog;
		this.fromType = fromType;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		dialog.dismiss();
		activity.loge.e("邀请商户注册:" + json);
		try {
			Gson gson = new Gson();
			Myinfo myinfo = gson.fromJson(json, Myinfo.class);
			if (0 == myinfo.getCode()) {
				activity.userId = gson.fromJson(myinfo.getData(), MyinfoHomeInviteUid.class).getUid();
				activity.codeLayout.setVisibility(View.GONE);
				if (1 == fromType) {
					activity.startBankActivity();
				} else if (2 == fromType) {
					activity.startCredentialsActivity();
				} else {
					ToastUtils2.show(activity, "注册成功,请帮好友完成资料认证");
				}
			} else if (400003 == myinfo.getCode()) {
				Tools.error404Dialog(activity, myinfo.getMsg());
			} else {
				ToastUtils2.show(activity, myinfo.getMsg());
			}
		} catch (Exception e) {
			activity.loge.er(e);
			ToastUtils2.show(activity, "JSON解析异常");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		dialog.dismiss();
		ToastUtils2.show(activity, "网络异常,请检查后重试");
	}
}
