/*
 * Hides the button on every scroll step and restarts a 300 ms timer, so it shows again only after
 * 300 ms with no movement. setCanShow gates every show and reports the new state at once; with no
 * listener set, nothing is reported.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The home page's scroll view: tells its listener to hide the floating bottom image while the page
 * scrolls and to show it again once scrolling stops, when an image may show (setCanShow).
 */
public class IndexScrollview extends ScrollView {

    public interface OnBtnShowListener {
        void onBtnShow(boolean isShow);
    }

    private OnBtnShowListener showListener;
    private boolean canShow;
    /**
     * Posted after each scroll step and removed before the next is posted, so it runs only once
     * movement has stopped.
     */
    private final Runnable stopped = new Runnable() {
        @Override
        public void run() {
            notifyShow(true);
        }
    };

    public IndexScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowListener(OnBtnShowListener listener) {
        showListener = listener;
    }

    /**
     * Reports immediately so the listener need not wait for a scroll to learn the new state.
     */
    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
        notifyShow(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyShow(false);
        // Removing the pending run before posting again restarts the 300 ms wait on every scroll
        // step.
        removeCallbacks(stopped);
        postDelayed(stopped, 300);
    }

    private void notifyShow(boolean show) {
        // show && canShow means a hide always goes through, while a show is sent as false while
        // canShow is false.
        if (showListener != null) showListener.onBtnShow(show && canShow);
    }
}
