/*
 * A horizontal row of equal-width SortOptionsView children that works out which option a tap
 * landed on. On each short tap it selects the child under the finger and deselects all the others.
 * It then passes the hit child's index and its setCheck code to an OnSortListener, unless that
 * code is -1.
 */
package com.velnemex.mall.view.sort;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SortView extends LinearLayout {

    private final Context context;
    private OnSortListener onSortListener;
    /**
     * Child bounds, one per child index. They are recorded during the first tap and reused for
     * every later tap.
     */
    private ArrayList<Rect> rects = new ArrayList<>();

    private int eventX = 0;
    private int eventY = 0;

    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Being clickable makes the base onTouchEvent consume ACTION_DOWN, which is what lets the
        // later ACTION_UP reach this view.
        setClickable(true);
    }

    /**
     * Replaces all options and selects the first one without notifying the listener. With an empty
     * list, getChildAt(0) is null, so the cast call fails and the failure is caught and logged.
     */
    public void setItemView(ArrayList<SortOptionsInfo> infos) {
        removeAllViews();
        for (SortOptionsInfo info : infos) {
            addView(new SortOptionsView(context, info), -1);
        }
        try {
            ((SortOptionsView) getChildAt(0)).setCheck(true);
        } catch (Exception e) {
            Log.e("setSelected(true)", "设置第一个选中出错__" + e);
        }
    }

    public void addItemView(SortOptionsInfo info) {
        addView(new SortOptionsView(context, info), -1);
    }

    public void addItemView(SortOptionsInfo info, int index) {
        addView(new SortOptionsView(context, info), index);
    }

    @Override
    public void addView(View child, int index) {
        // A width of 0 with weight 1 splits the row evenly, so three options each get a third of
        // the width.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        super.addView(child, index, layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            eventX = (int) event.getX();
            eventY = (int) event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // A tap counts only if the finger moved less than 50 px on both axes between down and
            // up. Any longer move is ignored.
            if (Math.abs(x - eventX) < 50 && Math.abs(y - eventY) < 50) {

                // 记录所有条目矩形
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    // A rect is added only while fewer are stored than there are children, so
                    // bounds are captured once.
                    if (rects.size() < getChildCount()) {
                        rects.add(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
                    }
                }

                // 点返回结果
                for (int i = 0; i < getChildCount(); i++) {
                    SortOptionsView sortOptionsView = (SortOptionsView) getChildAt(i);
                    // The touch coordinates and the child bounds are both relative to this view,
                    // so contains tests the hit directly.
                    if (rects.get(i).contains(x, y)) {
                        int checkReturn = sortOptionsView.setCheck(true);
                        if (null != onSortListener && -1 != checkReturn) {
                            onSortListener.onSort(i, checkReturn);
                        }
                    } else {
                        sortOptionsView.setCheck(false);
                    }
                }

            }

        }

        return super.onTouchEvent(event);
    }

    public void setOnSortListener(OnSortListener onClickSortListener) {
        this.onSortListener = onClickSortListener;
    }

    public interface OnSortListener {
        /**
         * position is the child index. up is the 0, 1 or 2 that SortOptionsView.setCheck returned.
         */
        void onSort(int position, int up);
    }

}
