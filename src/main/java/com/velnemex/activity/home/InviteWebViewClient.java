/*
 * Tracks a web page load through the activity's shared flags and status views. onPageStarted
 * clears loadFailed and shows the loading text. onReceivedError sets the flag and shows the error
 * with a reload button. onPageFinished hides the progress bar, and only when no error was flagged
 * does it mark the page loaded and hide the status view.
 */
package com.velnemex.activity.home;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnemex.micromall.R;

/* The page loads in place; once loaded the status goes, on an error it offers to reload the page */
class InviteWebViewClient extends WebViewClient {
	private final HomeInviteActivity activity;

	InviteWebViewClient(HomeInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadFailed = false;
		activity.loadingProgress.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.VISIBLE);
		activity.errorText.setText(R.string.title_activity_loading);
		activity.reloadButton.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The link is loaded in this same view, and returning true stops the system from handing
		// it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.loadFailed = true;
		activity.loadingProgress.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.VISIBLE);
		activity.errorText.setText("网页加载失败:" + description);
		activity.reloadButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingProgress.setVisibility(View.GONE);
		// onPageFinished also follows a failed load, so the flag keeps the error message on
		// screen.
		if (!activity.loadFailed) {
			activity.webLoaded = true;
			activity.errorView.setVisibility(View.GONE);
		}
	}
}
