/*
 * Sends failures of an income page to that page's loading text view, which the page's click
 * listeners treat as a reload button.
 */
package com.velnemex.activity.home;

import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.Myinfo;

/* An income page's answer whose errors show on the page's loading text, which a tap loads again */
abstract class LoadingTextCallback<A extends BaseActivity> extends AnswerCallback<A, Myinfo> {
	/**
	 * The resource id of the loading text view, which is looked up on the activity each time a
	 * failure happens.
	 */
	private final int loadingText;

	LoadingTextCallback(A activity, String tag, int loadingText) {
		super(activity, Myinfo.class, tag, "网络异常,点击重新加载");
		this.loadingText = loadingText;
	}

	@Override
	protected void failed(String msg) {
		TextView loading = (TextView) activity.findViewById(loadingText);
		loading.setText(msg);
		loading.setVisibility(View.VISIBLE);
	}

	@Override
	protected void unreadable(Exception e) {
		// An answer that cannot be parsed is logged and then shown like any other failure.
		activity.loge.er(e);
		failed("JSON解析异常,点击重新加载");
	}
}
