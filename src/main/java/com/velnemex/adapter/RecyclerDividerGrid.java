/*
 * Decorates a RecyclerView grid. getItemOffsets reserves a gap to the right of and below every
 * item, and onDraw paints the drawable into those gaps on each frame, so the offset and the drawn
 * strip share one thickness.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线：每项的右边和下边画一条给定的分割线
 */
public class RecyclerDividerGrid extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int size;

    public RecyclerDividerGrid(Context context, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
        // The thickness is the drawable's intrinsic height clamped to 1..2 px: height 5 gives 2,
        // height 1 gives 1, and a drawable without a height (-1) gives 1.
        size = Math.max(1, divider.getIntrinsicHeight() > 0 ? Math.min(divider.getIntrinsicHeight(), 2) : 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs size past the right edge so that it fills the corner where the
            // two gaps meet.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            divider.draw(c);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            divider.draw(c);
        }
    }
}
