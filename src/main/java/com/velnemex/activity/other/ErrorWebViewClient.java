/*
 * Passes WebView page events back to WebviewActivity through its fields. Neither callback hides
 * the error view again, so once an error shows it stays visible for later pages.
 */
package com.velnemex.activity.other;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebviewActivity's page client: marks the page loaded, or shows the error view with the reason. */
class ErrorWebViewClient extends WebViewClient {
	private final WebviewActivity activity;

	ErrorWebViewClient(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadFinished = true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.errorView.setVisibility(View.VISIBLE);
		activity.warnText.setText(description);
	}
}
