/*
 * Feeds the WebView's load progress into the activity's status text.
 */
package com.velnemex.micromall;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/* Shows how far the invitation page has loaded */
class InviteChromeClient extends WebChromeClient {
	private final IndexInviteActivity activity;

	InviteChromeClient(IndexInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the text is left as it is, because InviteWebViewClient.onPageFinished hides it
		// once a page loads without error.
		if (newProgress < 100) {
			activity.statusText.setText("网页加载中…" + newProgress + "%");
		}
	}
}
