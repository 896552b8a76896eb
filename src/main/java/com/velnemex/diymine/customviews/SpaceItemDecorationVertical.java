/*
 * Adds uneven empty margins around each RecyclerView item, with one value for the left and right
 * sides and another for top and bottom, held in two fields that either constructor sets.
 */
package com.velnemex.diymine.customviews;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecorationVertical extends RecyclerView.ItemDecoration {


    int mSpaceV;
    int mSpaceH;
    private Paint mPaint;
    private Drawable mDivider;
    private int mOrientation;

    /**
     * mSpaceV goes to left/right and mSpaceH to top/bottom; with spaceV 8 and spaceH 4,
     * side-by-side items end up 16 px apart and stacked ones 8 px.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //注意下这里！
        outRect.left = mSpaceV;
        outRect.right = mSpaceV;
        outRect.bottom = mSpaceH;
        outRect.top = mSpaceH;
    }

    //自定义分隔条的间距 颜色
    public SpaceItemDecorationVertical(int spaceV,int spaceH) {
        this.mSpaceV = spaceV;
        this.mSpaceH = spaceH;
    }


    public SpaceItemDecorationVertical(int spaceV,int spaceH, int color) {
        this.mSpaceV = spaceV;
        this.mSpaceH = spaceH;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);//设置颜色
        mPaint.setStyle(Paint.Style.FILL);//实心
    }

}
