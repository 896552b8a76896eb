/*
 * Draws a list of strings as a wheel: the selected item sits at the vertical centre, with the
 * other items one row apart above and below, and a drag shifts every row by the finger's distance.
 * On release, the drag is rounded to whole rows, the selection moves by that many and the listener
 * gets the new index. While looping is on, indexes wrap modulo the item count; after setNotLoop
 * they stop at the first and last item.
 */
package com.velnemex.boss.customview.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows its items in a column with the selected one in the middle; dragging turns
 * the wheel, and on release it settles on the nearest item and tells the listener. It wraps round
 * from the last item to the first unless setNotLoop was called.
 */
public class LoopView extends View {

    /**
     * Rows the view asks for in height. onDraw paints one extra row beyond each end, rows -3 to 3
     * round the centre, so rows sliding in during a drag are already drawn.
     */
    private static final int VISIBLE = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mItems = new ArrayList<>();
    private boolean mLoop = true;
    private int mSelected;
    private float mOffset;
    private float mDownY;
    private OnItemSelectedListener mListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNotLoop() {
        mLoop = false;
    }

    public void setItems(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : items;
        // Keeps the old selection while it still fits, otherwise clamps it into range. With an
        // empty list, min gives -1 and max turns that into 0.
        mSelected = Math.max(0, Math.min(mSelected, mItems.size() - 1));
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < mItems.size()) {
            mSelected = position;
            invalidate();
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Each row is twice the text size. For example, 16sp text at scaledDensity 2 is 32 px, which
     * gives 64 px rows and a preferred height of 320 px.
     */
    private float itemHeight() {
        return mPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mItems.size();
        if (size == 0) return;
        float h = itemHeight();
        float centre = getHeight() / 2f;
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            int index = mSelected + i;
            // The double modulo keeps the index non-negative. With 10 items, index -2 gives ((-2 %
            // 10) + 10) % 10 = 8.
            if (mLoop) index = ((index % size) + size) % size;
            else if (index < 0 || index >= size) continue;
            float y = centre + i * h + mOffset;
            // The centre row is black only while the wheel is at rest; during a drag every row is
            // grey.
            mPaint.setColor(i == 0 && mOffset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(mItems.get(index), getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset = event.getY() - mDownY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A downward drag gives a positive offset and moves the selection up. A 70 px drag
                // with 64 px rows rounds -70/64 to -1 step; a 30 px drag rounds to 0 and the wheel
                // snaps back.
                int steps = Math.round(-mOffset / itemHeight());
                mOffset = 0;
                select(mSelected + steps);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int index) {
        int size = mItems.size();
        if (size == 0) return;
        // Out-of-range indexes wrap when looping and are clamped otherwise, so a flick past the
        // end stops on the last item. The listener is called even when the index did not change.
        mSelected = mLoop ? ((index % size) + size) % size : Math.max(0, Math.min(index, size - 1));
        invalidate();
        if (mListener != null) mListener.onItemSelected(mSelected);
    }
}
