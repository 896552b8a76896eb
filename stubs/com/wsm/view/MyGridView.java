package com.wsm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Replacement for this view library's MyGridView (not served): a GridView as tall as all its rows, for use inside scrolling parents. */
public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
