/*
 * On each frame, copies the rotation animator's current value into the view's rotation field and
 * asks for a redraw.
 */
package com.ralrifen.pay.act.loading;

import android.animation.ValueAnimator;

/**
 * Turns the arc: the rotation animator's value is the fraction of a turn.
 */
class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LoadingView view;
    private final ValueAnimator animator;

    RotationUpdateListener(LoadingView view, ValueAnimator animator) {
        this.view = view;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // This reads the animator held since construction, not the one passed in, so it must be
        // the animator this listener is attached to.
        view.rotation = (float) animator.getAnimatedValue();
        view.invalidate();
    }
}
