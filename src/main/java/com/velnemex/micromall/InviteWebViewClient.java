/*
 * Keeps every page load inside the activity's WebView and turns off its loading view when a page
 * ends. The failed flag is reset when a page starts and set on an error.
 */
package com.velnemex.micromall;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/* The invitation page loads in place; once loaded its loading view goes, on an error it offers to reload */
class InviteWebViewClient extends WebViewClient {
	private final IndexInviteActivity activity;
	private boolean failed;

	InviteWebViewClient(IndexInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
		failed = false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the address in this same view and returning true keeps link taps inside the
		// page, not in another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		activity.loadingAnimation.stop();
		activity.loadingImage.setVisibility(View.GONE);
		activity.statusText.setVisibility(View.VISIBLE);
		activity.statusText.setText("网页加载失败:" + description);
		activity.findViewById(R.id.index_invite_reload).setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// onPageFinished still runs after onReceivedError, so without this check the error message
		// and reload button would be left with the status text hidden.
		if (!failed) {
			activity.loadingAnimation.stop();
			activity.loadingImage.setVisibility(View.GONE);
			activity.statusText.setVisibility(View.GONE);
		}
	}
}
