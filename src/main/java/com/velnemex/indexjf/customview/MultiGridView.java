/*
 * Lets a GridView show all of its rows at full height rather than a scrolling window. It does this
 * by replacing the parent's height limit in onMeasure.
 */
package com.velnemex.indexjf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MultiGridView extends GridView {

    public MultiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiGridView(Context context) {
        super(context);
    }

    public MultiGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with the largest possible height so every row is laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        // The height mode is AT_MOST with Integer.MAX_VALUE >> 2. Shifting by two keeps the size
        // inside the 30-bit size field of a MeasureSpec, whose top two bits hold the mode. The
        // incoming heightMeasureSpec is discarded.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
