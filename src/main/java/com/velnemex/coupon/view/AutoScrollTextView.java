/*
 * Cycles a one-line text through a list with a self-reposting Runnable: each run shows the next
 * entry and schedules itself three seconds later.
 */
package com.velnemex.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line headline view that shows its texts in turn, a new one every three seconds, while it is
 * in its window.
 */
public class AutoScrollTextView extends TextView {

    private final List<String> mTextList = new ArrayList<>();
    private int mIndex;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // An empty list stops the cycle; a later setTextList does not restart it, only
            // startAutoScroll does.
            if (!mTextList.isEmpty()) {
                // The index wraps by modulo: with three texts, mIndex 0, 1, 2, 3 shows entries 0,
                // 1, 2, 0.
                setText(mTextList.get(mIndex++ % mTextList.size()));
                postDelayed(this, 3000);
            }
        }
    };

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> textList) {
        mTextList.clear();
        mTextList.addAll(textList);
        mIndex = 0;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated calls from running two chains at double pace.
        removeCallbacks(mNext);
        mNext.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mNext);
    }
}
