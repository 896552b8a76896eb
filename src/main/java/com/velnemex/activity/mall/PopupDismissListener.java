/*
 * Rotates the category arrow from 180 back to 0 degrees over 300 ms when the category popup
 * closes.
 */
package com.velnemex.activity.mall;

import android.widget.PopupWindow;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The closed category menu turns its arrow back.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    private final MallSearchActivity activity;

    PopupDismissListener(MallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The animation always starts from 180, whatever angle the arrow has now.
        ObjectAnimator.ofFloat(activity.arrowView, "rotation", 180.0F, 0.0F).setDuration(300L).start();
    }
}
