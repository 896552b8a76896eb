/*
 * Chains the loading arc's phases: calling savePrevious at every end makes the next phase start
 * where the last one stopped.
 */
package com.ralrifen.pay.act.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * At the end of each sweep phase the arc's angles are kept as the next phase's start; at the end
 * of the lead-and-trail set it starts again until the view is stopped.
 */
class LoadingAnimatorListener extends AnimatorListenerAdapter {
    private final LoadingView view;

    LoadingAnimatorListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.style.savePrevious();
        // Only the AnimatorSet is restarted; single phase animators just record their angles.
        // Setting stopped ends the loop after the current set finishes.
        if (animation instanceof AnimatorSet && !view.stopped) {
            animation.start();
        }
    }
}
