/*
 * Runs on each frame of the lead animator and redraws the view.
 */
package com.ralrifen.pay.act.loading;

import android.animation.ValueAnimator;

/**
 * Lead phase: the arc's head runs ahead, so the arc grows from its last length by the animated
 * angle.
 */
class LeadUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LoadingView view;
    private final LoadingView.ArcStyle style;

    LeadUpdateListener(LoadingView view, LoadingView.ArcStyle style) {
        this.view = view;
        this.style = style;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: prevSweepAngle 20 and an animated value of 250 give a sweep of 270, while
        // startAngle stays put.
        style.sweepAngle = style.prevSweepAngle + (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
