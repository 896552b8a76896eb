/*
 * On code 0, reads the data as MyinfoHomeInviteUrl, stores the page address and the share title,
 * link and description on the activity, then loads the page into its WebView. Every failure goes
 * through failed instead.
 */
package com.velnemex.micromall;

import android.view.View;

import com.google.gson.Gson;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeInviteUrl;

import net.tsz.afinal.http.AjaxCallBack;

/* The invitation page's address and what sharing it says; then the page loads */
class SloganCallback extends AjaxCallBack<String> {
	private final IndexInviteActivity activity;

	SloganCallback(IndexInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		activity.loge.e("邀请注册:" + json);
		try {
			Gson gson = new Gson();
			Myinfo myinfo = gson.fromJson(json, Myinfo.class);
			if (0 == myinfo.getCode()) {
				MyinfoHomeInviteUrl invite = gson.fromJson(myinfo.getData(), MyinfoHomeInviteUrl.class);
				// These fields are set before loadUrl, so they are already in place when the page
				// starts loading.
				activity.pageUrl = invite.getUrl();
				activity.shareTitle = invite.getTitle();
				activity.shareUrl = invite.getShare();
				activity.shareContent = invite.getDesc();
				activity.statusText.setText("网页加载中…");
				activity.webView.loadUrl(activity.pageUrl);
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

	/**
	 * Shared by three paths: a nonzero code, an unreadable reply and a network failure. It stops
	 * the animation, hides the image, prefixes the message with 数据加载失败: and shows the reload
	 * button.
	 */
	private void failed(String message) {
		activity.loadingAnimation.stop();
		activity.loadingImage.setVisibility(View.GONE);
		activity.statusText.setText("数据加载失败:" + message);
		activity.findViewById(R.id.index_invite_reload).setVisibility(View.VISIBLE);
	}
}
