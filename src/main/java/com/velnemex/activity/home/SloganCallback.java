/*
 * Stores the invitation page's address and sharing texts, then loads the page. Failures show the
 * message with a reload button.
 */
package com.velnemex.activity.home;

import android.view.View;

import com.google.gson.Gson;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeInviteUrl;

/* The invitation page's address and what sharing it says; then the page loads */
class SloganCallback extends AnswerCallback<HomeInviteActivity, Myinfo> {

	SloganCallback(HomeInviteActivity activity) {
		super(activity, Myinfo.class, "邀请商户:", "网络异常");
	}

	@Override
	protected void onOk(Myinfo myinfo) {
		Gson gson = new Gson();
		MyinfoHomeInviteUrl invite = gson.fromJson(myinfo.getData(), MyinfoHomeInviteUrl.class);
		activity.webUrl = invite.getUrl();
		activity.shareTitle = invite.getTitle();
		// The description and the share text are joined with one space, so "A" and "B" give "A B".
		activity.shareContent = invite.getDesc() + " " + invite.getShare();
		// This is called only after webUrl has been set, so the page loads the new address.
		activity.loadWebView();
	}

	@Override
	protected void failed(String msg) {
		activity.loadFailed = false;
		activity.loadingProgress.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.VISIBLE);
		activity.errorText.setText("数据加载失败:" + msg);
		activity.reloadButton.setVisibility(View.VISIBLE);
	}
}
