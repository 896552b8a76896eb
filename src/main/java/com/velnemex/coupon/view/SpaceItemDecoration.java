/*
 * Adds the same spacing to all four sides of every RecyclerView item. Neighbouring items end up
 * twice the space apart, so a space of 10 gives a 20-pixel gap, while the outer edges get the
 * space once.
 */
package com.velnemex.coupon.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        outRect.top = mSpace;
    }

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }
}
