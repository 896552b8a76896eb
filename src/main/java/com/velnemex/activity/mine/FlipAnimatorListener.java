/*
 * Chains the two animations that swap the lists. At the end of the out animation it hides outView,
 * shows inView and only then starts animIn, so the two lists are not shown together.
 */
package com.velnemex.activity.mine;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Once the shown list has turned away, the other one takes its place and turns in.
 */
class FlipAnimatorListener extends AnimatorListenerAdapter {

    private final View outView;
    private final ObjectAnimator animIn;
    private final View inView;

    FlipAnimatorListener(MineCollectActivity activity, View outView, ObjectAnimator animIn, View inView) {
        this.outView = outView;
        this.animIn = animIn;
        this.inView = inView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outView.setVisibility(View.GONE);
        inView.setVisibility(View.VISIBLE);
        // inView is made visible first so that animIn runs on a view that is being drawn.
        animIn.start();
    }
}
