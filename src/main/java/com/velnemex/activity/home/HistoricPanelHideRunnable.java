/*
 * Runs after the slide-up animation and puts the option panel back in its resting state.
 */
package com.velnemex.activity.home;

import android.view.View;

/* Once the option panel has slid up: hides it and its options, back in place for the next time */
class HistoricPanelHideRunnable implements Runnable {
	private final HomeHistoricActivity activity;

	HistoricPanelHideRunnable(HomeHistoricActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.optionPanel.setVisibility(View.GONE);
		// The panel is moved back to translation 0 so that the next slide starts from its laid-out
		// place.
		activity.optionPanel.setTranslationY(0);
		// INVISIBLE, rather than GONE, keeps the space each option group takes in the layout.
		activity.item0Panel.setVisibility(View.INVISIBLE);
		activity.item1Panel.setVisibility(View.INVISIBLE);
	}
}
