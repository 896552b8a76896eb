/*
 * Sends the WebView's load progress, from 0 to 100, to the activity's progress bar.
 */
package com.velnemex.activity.home;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/* Shows how far the page has loaded */
class InviteChromeClient extends WebChromeClient {
	private final HomeInviteActivity activity;

	InviteChromeClient(HomeInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.loadingProgress.setProgress(newProgress);
	}
}
