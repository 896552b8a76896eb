/*
 * Copies the WebView's load progress, from 0 to 100, onto WebviewActivity's progress bar.
 */
package com.velnemex.activity.other;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** WebviewActivity's chrome client: shows the page's load progress, hidden once the page is loaded. */
class ProgressChromeClient extends WebChromeClient {
	private final WebviewActivity activity;

	ProgressChromeClient(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// Only 100 hides the bar. For example, 60 shows it at 60, and a later load reporting below
		// 100 shows it again.
		activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
