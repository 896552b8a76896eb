/*
 * Finishes a page switch once the slide ends: it detaches the previous page and marks the new one
 * current.
 */
package com.ralrifen.pay.act.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * Once a new page has slid in, the page it replaced leaves the screen and the new one is current.
 */
class PanelSwitchListener extends AnimatorListenerAdapter {
    private final BaseActViewActivity activity;
    private final PayPanel panel;

    PanelSwitchListener(BaseActViewActivity activity, PayPanel panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PayPanel old = activity.panel;
        // Removal is skipped when there was no page yet, when a page is switched to itself, or
        // when the old page is already detached.
        if (old != null && old != panel && old.getParent() != null) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        activity.panel = panel;
    }
}
