/*
 * A footer, hidden by default, that shows a spinner and a message while more list items load, then
 * reports the outcome. The loading and load-more states show the spinner. The error, JSON-error
 * and custom-text states hide the spinner but keep the row visible. setOk hides the whole row, and
 * setMoreOk shows an end-of-list message for one second before hiding it. Tapping the row calls
 * the OnErrorListener only while the failure text is showing, so the listener works as a retry
 * hook.
 */
package com.velnemex.utils;

import com.velnemex.base.tools.ToolsToast;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.micromall.R;

public class MoreLoading extends LinearLayout {
	
	private ProgressBar progressBar;
	private TextView textView;
	
	public MoreLoading(Context context) {
		super(context);
		init(context);
	}
	
	public MoreLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private static final String loading = "玩命加载中…";
	private static final String more = "加载更多…";
	private static final String moreOk = "～没有更多内容了～";
	private static final String ok = "～加载完成～";
	private static final String error = "～加载失败,请重试～";
	private static final String json = "～JSON解析异常～";

	private void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_circle));
		
		textView = new TextView(context);
		textView.setText(loading);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(18);
		textView.setPadding(24, 12, 12, 12);

		this.addView(progressBar, 48, 48);
		this.addView(textView);
		
		// Starts GONE, so nothing shows until a state method is called.
		this.setBackgroundResource(com.velnemex.base.R.color.white_tran_aa);
		this.setVisibility(GONE);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry is recognized by comparing the shown text with the error string, so
				// setMoreOther called with that same text also enables the retry tap.
				if (onErrorListener != null) {
					if (textView != null 
							&& error.equals(textView.getText().toString())) {
						onErrorListener.onError();
						ToolsToast.showLongToast("点击重新加载");
					}
				}
			}
		});
	}
	
	private OnErrorListener onErrorListener;
	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}
	
	/** 玩命加载中 */
	public void setMoreLoading() {
		progVis(loading);
	}

	// ----------------------------------------------------分割线
	
	/** 加载更多 */
	public void setMoreAdd() {
		progVis(more);
	}
	
	/**
	 * Shared by the two spinner states: it makes the row visible and shows the spinner before
	 * setting the text.
	 */
	private void progVis(String text) {
		this.setVisibility(View.VISIBLE);
		if (progressBar != null) {
			if (progressBar.getVisibility() != View.VISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		if (textView != null) {
			textView.setText(text);
		}
	}

	// ----------------------------------------------------分割线
	
	/** 加载完成 */
	public void setOk() {
		this.setVisibility(View.GONE);
	}
	
	/** 加载更多,完成 */
	public void setMoreOk() {
		this.setVisibility(View.VISIBLE);
		if (progressBar != null) {
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
			}
		}
		if (textView != null) {
			textView.setText(moreOk);
		}
		// The one-second hide is posted on this view and is not cancelled, so a state call made
		// within that second is still followed by the hide.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				MoreLoading.this.setVisibility(View.GONE);
			}
		}, 1000);
	}

	// ----------------------------------------------------分割线
	
	private void progGone(String text) {
		this.setVisibility(View.VISIBLE);
		if (this.progressBar != null) {
			if (this.progressBar.getVisibility() == View.VISIBLE) {
				this.progressBar.setVisibility(View.GONE);
			}
		}
		if (textView != null) {
			textView.setText(text);
		}
	}
	
	/** 加载失败,请重试 */
	public void setMoreError() {
		progGone(error);
	}
	
	/** JSON解析异常 */
	public void setMoreJson() {
		progGone(json);
	}
	
	/** 回调本界面处理 */
	public void setMoreOther(String text) {
		progGone(text);
	}

	public interface OnErrorListener {
		/** 此回调请再次网络请求 */
		public abstract void onError();
	}
}
