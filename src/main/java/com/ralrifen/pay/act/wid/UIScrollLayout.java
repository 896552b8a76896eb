/*
 * Builds the inner LinearLayout once at construction. Orientation, margin and border calls style
 * that layout rather than the ScrollView, and setScrollEnabled decides whether touches scroll.
 */
package com.ralrifen.pay.act.wid;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralrifen.pay.act.ui.theme.ThemeColors;

/**
 * A ScrollView accepts only one direct child. This one holds a single LinearLayout, and views
 * added through any addView go into that layout.
 */
public class UIScrollLayout extends ScrollView {

    private LinearLayout content;
    private FrameLayout.LayoutParams contentParams;
    boolean scrollEnabled = true;

    public UIScrollLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public UIScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Full width and content height, so tall content grows past the viewport and can be
        // scrolled. FrameLayout params suit a ScrollView, which is a FrameLayout.
        contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        content = new LinearLayout(context);
        content.setLayoutParams(contentParams);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ThemeColors.backgroundColor);
        // super.addView bypasses this class's addView(View), which would put content inside
        // itself.
        super.addView(content);
    }

    public void setOrientation(int orientation) {
        content.setOrientation(orientation);
    }

    public void setContentMargins(int left, int top, int right, int bottom) {
        setContentMargins(left, top, right, bottom, contentParams);
    }

    /**
     * Adopts the given params object as contentParams and sets its margins in place, so the
     * caller's object is changed and kept. The four-argument form reuses the current params.
     */
    public void setContentMargins(int left, int top, int right, int bottom, FrameLayout.LayoutParams layout) {
        contentParams = layout;
        contentParams.leftMargin = left;
        contentParams.topMargin = top;
        contentParams.rightMargin = right;
        contentParams.bottomMargin = bottom;
        content.setLayoutParams(contentParams);
    }

    public void applyRoundedBackground(boolean roundCorners) {
        // Border and fill go on the inner layout, so they frame the content rather than the
        // scrolling area.
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(1, ThemeColors.borderColor);
        shape.setColor(ThemeColors.backgroundColor);
        shape.setCornerRadius(1);
        content.setBackground(shape);
    }

    @Override
    public void addView(View child) {
        content.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        // ScrollView's own addView chain calls back into these overloads with content itself, so
        // that case must reach super. Every other view goes into content.
        if (child == content) {
            super.addView(child, index);
        } else {
            content.addView(child, index);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child == content) {
            super.addView(child, params);
        } else {
            content.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == content) {
            super.addView(child, index, params);
        } else {
            content.addView(child, index, params);
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when disabled reports the touch as unhandled, so drags do not scroll
        // this view.
        return scrollEnabled ? super.onTouchEvent(ev) : false;
    }
}
