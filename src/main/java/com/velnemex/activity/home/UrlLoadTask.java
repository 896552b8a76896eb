/*
 * Sets a new address on the invitation activity and loads it. The run may happen off the UI
 * thread.
 */
package com.velnemex.activity.home;

/* Loads another page into the invitation page's view */
class UrlLoadTask implements Runnable {
	private final HomeInviteActivity activity;
	private final String url;

	UrlLoadTask(HomeInviteActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		// The address is stored on the calling thread before the load is posted, so loadWebView
		// reads the new value.
		activity.webUrl = url;
		// Loading the WebView is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadWebView();
			}
		});
	}
}
