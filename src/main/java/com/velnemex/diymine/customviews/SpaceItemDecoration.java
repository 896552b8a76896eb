/*
 * Gives every RecyclerView item the same empty margin on all four sides, taken from one stored
 * spacing value; the colour constructor also prepares a filled anti-aliased Paint.
 */
package com.velnemex.diymine.customviews;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {


    int mSpace;
    private Paint mPaint;
    private Drawable mDivider;
    private int mOrientation;

    /**
     * Overwrites whatever super set, so neighbours end up two spacings apart: with space 10, two
     * adjacent items sit 20 px apart and the outer edge gets 10.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //注意下这里！
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        outRect.top = mSpace;
    }

    //自定义分隔条的间距 颜色
    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }


    public SpaceItemDecoration(int space, int color) {
        this.mSpace = space;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);//设置颜色
        mPaint.setStyle(Paint.Style.FILL);//实心
    }

}
