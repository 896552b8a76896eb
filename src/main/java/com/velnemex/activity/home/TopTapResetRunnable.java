/*
 * Clears the activity's showTop flag when it runs.
 */
package com.velnemex.activity.home;

/* A second tap on the title within half a second scrolls to the top; after that the first tap is forgotten */
class TopTapResetRunnable implements Runnable {
	private final HomeIncomeRetimeActivity activity;

	TopTapResetRunnable(HomeIncomeRetimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showTop = false;
	}
}
