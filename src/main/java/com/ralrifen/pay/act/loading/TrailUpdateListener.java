/*
 * Runs on each frame of the trail animator and redraws the view.
 */
package com.ralrifen.pay.act.loading;

import android.animation.ValueAnimator;

/**
 * Trail phase: the arc's tail catches up, so its start moves on by the animated angle and the arc
 * shrinks by as much.
 */
class TrailUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LoadingView view;
    private final LoadingView.ArcStyle style;

    TrailUpdateListener(LoadingView view, LoadingView.ArcStyle style) {
        this.view = view;
        this.style = style;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float angle = (float) animation.getAnimatedValue();
        // The head stays fixed because start and sweep move by the same angle. For example,
        // prevStartAngle 0, prevSweepAngle 270 and a value of 250 give start 250 and sweep 20, so
        // the head is still at 270.
        style.startAngle = style.prevStartAngle + angle;
        style.sweepAngle = style.prevSweepAngle - angle;
        view.invalidate();
    }
}
