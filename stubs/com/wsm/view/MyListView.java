package com.wsm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Replacement for this view library's MyListView (not served): a ListView as tall as all its rows, for use inside scrolling parents. */
public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
