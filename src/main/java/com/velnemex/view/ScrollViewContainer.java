/*
 * Stacks children vertically and shows one at a time by switching visibility. Inflation leaves
 * only the first child visible. toTop and toBottom call show, which hides every other child and
 * then tells the listener the index.
 */
package com.velnemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The goods page's two parts, one at a time: the goods (first child) and, below it, the details
 * (second child); the listener hears which one shows (0 or 1).
 */
public class ScrollViewContainer extends LinearLayout {

    public interface CurrentListener {
        void currentIndex(int currentIndex);
    }

    private CurrentListener listener;

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCurrentListener(CurrentListener listener) {
        this.listener = listener;
    }

    public void toTop() {
        show(0);
    }

    public void toBottom() {
        show(1);
    }

    private void show(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // With only one child, show(1) leaves no child visible.
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            // The listener is called on every show, even when that index was already visible.
            listener.currentIndex(index);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }
}
