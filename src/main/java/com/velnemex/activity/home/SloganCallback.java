package com.velnemex.activity.home;

import android.view.View;

import com.google.gson.Gson;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeInviteUrl;
import com.velnemex.utils.Tools;

import net.tsz.afinal.http.AjaxCallBack;

/* The invitation page's address and what sharing it says; then the page loads */
class SloganCallback extends AjaxCallBack<String> {
	private final HomeInviteActivity activity;

	SloganCallback(HomeInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		activity.loge.e("邀请商户:" + json);
		try {
			Gson gson = new Gson();
			Myinfo myinfo = gson.fromJson(json, Myinfo.class);
			if (0 == myinfo.getCode()) {
				MyinfoHomeInviteUrl invite = gson.fromJson(myinfo.getData(), MyinfoHomeInviteUrl.class);
				activity.webUrl = invite.getUrl();
				activity.shareTitle = invite.getTitle();
				activity.shareContent = invite.getDesc() + " " + invite.getShare();
				activity.loadWebView();
			} else if (400003 == myinfo.getCode()) {
				Tools.error404Dialog(activity, myinfo.getMsg());
			} else {
				failed(myinfo.getMsg());
			}
		} catch (Exception e) {
			activity.loge.er(e);
			failed("JSON解析异常");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		failed("网络异常");
	}

	private void failed(String message) {
		activity.loadFailed = false;
		activity.loadingProgress.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.VISIBLE);
		activity.errorText.setText("数据加载失败:" + message);
		activity.reloadButton.setVisibility(View.VISIBLE);
	}
}
