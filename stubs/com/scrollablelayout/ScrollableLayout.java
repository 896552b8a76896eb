package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Replacement for ScrollableLayout (not served): a vertical layout whose first child (the header)
 * scrolls away before the registered scrollable container scrolls, and comes back when that
 * container is at its top.
 */
public class ScrollableLayout extends LinearLayout {
    private final Helper helper = new Helper();
    private final int touchSlop;
    private float lastY;
    private int maxY;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Helper getHelper() {
        return helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        maxY = head == null ? 0 : head.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = lastY - e.getY();
            return Math.abs(dy) > touchSlop && (dy > 0 ? getScrollY() < maxY : getScrollY() > 0 && helper.isTop());
        }
        return false;
    }

    /**
     * Unlike the library's layout, this one does not fling: the header moves only while a finger
     * drags, by the drag's distance clamped to 0..maxY, and stops where it is on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            scrollTo(0, Math.max(0, Math.min(maxY, getScrollY() + (int) (lastY - e.getY()))));
        }
        lastY = e.getY();
        return true;
    }

    /** Knows which child list scrolls after the header has gone. */
    public static class Helper {
        private View container;

        public void setCurrentScrollableContainer(View view) {
            container = view;
        }

        boolean isTop() {
            return container == null || !container.canScrollVertically(-1);
        }
    }
}
