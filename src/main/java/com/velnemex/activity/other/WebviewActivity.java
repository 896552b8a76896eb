/*
 * Shows a web page in a WebView with a title bar, progress bar and error view. The title and
 * address come from the "title" and "url" extras, each with a fallback when empty.
 * ProgressChromeClient and ErrorWebViewClient, both given this activity, handle progress and load
 * errors. Back walks the WebView history first, and reload restarts the activity with the same
 * extras.
 */
package com.velnemex.activity.other;

import com.velnemex.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.micromall.R;
import com.velnemex.utils.NetworkUtil;
import com.velnemex.utils.ToastUtils2;

/**
 * WebView视图页面
 * 
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	WebView webView;

	View errorView;
	ProgressBar progressBar;

	TextView warnText;
	View reloadButton;

	private String title, url;
	boolean loadFinished = false;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口内容
		setContentView(R.layout.activity_webview);
		// 解析intent的参数
		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		
		// No network only shows a toast; the page load is still attempted.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtils2.showToast(context, R.string.toast_msg_noNetwork);
		}

		webView = (WebView) findViewById(R.id.webview_webView);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);

		errorView = findViewById(R.id.loading_view_error);
		warnText = (TextView) findViewById(R.id.loading_text_warn);
		reloadButton = findViewById(R.id.loading_btn_reload);
		reloadButton.setOnClickListener(this);

		((TextView) findViewById(R.id.loading_text_title)).setText(TextUtils
				.isEmpty(title) ? getResources().getString(R.string.app_name)
				: title);

		webView.loadUrl(TextUtils.isEmpty(url) ? "http://api.pay.example/"
				: url);

		WebSettings config = webView.getSettings();
		// JavaScript is on, and wide viewport with overview mode scales pages built for wider
		// screens to fit.
		config.setJavaScriptEnabled(true);
		config.setUseWideViewPort(true);
		config.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new ErrorWebViewClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 控制回退功能
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			if (errorView.getVisibility() == View.VISIBLE) {
				errorView.setVisibility(View.GONE);
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_btn_reload:
			// 刷新Activity
			startActivity(new Intent(context, WebviewActivity.class)
					.putExtra("title", title).putExtra("url", url));
			finish();
			break;
		
		}
	}
}
