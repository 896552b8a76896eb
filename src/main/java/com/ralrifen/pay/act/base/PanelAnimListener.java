/*
 * Marks the first page as current only when its slide-in animation ends. With no earlier page,
 * there is nothing to remove.
 */
package com.ralrifen.pay.act.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the first page has slid in, it is the screen's current page.
 */
class PanelAnimListener extends AnimatorListenerAdapter {
    private final BaseActViewActivity activity;
    private final PayPanel panel;

    PanelAnimListener(BaseActViewActivity activity, PayPanel panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.panel = panel;
    }
}
