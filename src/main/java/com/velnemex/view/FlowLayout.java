/*
 * Measures and places children in rows with a fixed 16 px gap. onMeasure and onLayout repeat the
 * same wrap rule, so the placed rows match the measured height. Width always takes the spec's
 * size, and height is the bottom of the last row. Without flow, every child stays on one row.
 */
package com.velnemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right; with flow on, a child that does not fit starts a new row.
 */
public class FlowLayout extends ViewGroup {

    private static final int SPACE = 16;
    private boolean mFlow;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlow(boolean flow) {
        mFlow = flow;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps the first child of a row in place even when it is wider than the whole
            // width. Example: width 300 with three 120 px children gives x 136, then 272; 272 +
            // 120 > 300, so the third child moves to a new row.
            if (mFlow && x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + SPACE;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + SPACE;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize takes the spec height under EXACTLY and caps the height at it under AT_MOST.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mFlow && x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + SPACE;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + SPACE;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
