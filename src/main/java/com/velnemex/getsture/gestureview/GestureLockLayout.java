/*
 * Draws a square grid of dotCount by dotCount dots over the smaller side of the view and records
 * the dots touched in order as the gesture. Touches feed a selection list, and lifting the finger
 * compares it with answer. In mode 0 a mismatch replaces the answer, so two equal drawings in a
 * row match. In mode 1 each mismatch uses up one try, and the listener hears of the boundary once
 * tries reach zero.
 */
package com.velnemex.getsture.gestureview;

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
 * 手势锁：dotCount x dotCount 个点，按顺序连起的点号（0 起，逗号分隔）即手势。
 * mode 1 与 answer 比对（最多 tryTimes 次）；mode 0 设置，第二次与第一次相同时为成功。
 */
public class GestureLockLayout extends View {

    public interface OnLockVerifyListener {
        void onGestureSelected(int id);

        void onGestureFinished(boolean isMatched);

        void onGestureTryTimesBoundary();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<>();
    private OnLockVerifyListener listener;
    private String answer;
    /**
     * Dot ids run from 0 to dotCount*dotCount-1, row by row; with 3 the middle dot is 4.
     */
    private int dotCount = 3;
    private int mode;
    private int tryTimes = 5;
    /**
     * While this is false, touches are refused without changing the selection.
     */
    private boolean touchable = true;

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnLockVerifyListener(OnLockVerifyListener listener) {
        this.listener = listener;
    }

    /**
     * 当前（或最后一次）画出的手势
     */
    public String getGesture() {
        // A diagonal drawn from top left gives "0,4,8", and an empty selection gives "".
        StringBuilder builder = new StringBuilder();
        for (int id : selected) {
            builder.append(builder.length() == 0 ? "" : ",").append(id);
        }
        return builder.toString();
    }

    public void resetGesture() {
        selected.clear();
        invalidate();
    }

    private float cell() {
        // The grid uses the smaller of width and height; for example, a 300 by 400 view with 3
        // dots gives cells of 100.
        return Math.min(getWidth(), getHeight()) / (float) dotCount;
    }

    private int dotAt(float x, float y) {
        float cell = cell();
        int col = (int) (x / cell), row = (int) (y / cell);
        // The x and y checks are needed because the int cast truncates toward zero, so a touch at
        // -50 would otherwise map to column 0.
        if (col >= dotCount || row >= dotCount || x < 0 || y < 0) {
            return -1;
        }
        float dx = x - (col + 0.5f) * cell, dy = y - (row + 0.5f) * cell;
        // A hit must lie within a third of a cell of the dot's centre. With cell 100, a touch at
        // (150,160) is 10 away from the centre of dot 4, well inside 33.3, so it returns 4.
        return dx * dx + dy * dy <= cell * cell / 9 ? row * dotCount + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        }
        switch (event.getAction()) {
            // There is no break here on purpose: a new touch clears the old selection and then
            // tests the down point as a move.
            case MotionEvent.ACTION_DOWN:
                selected.clear();
            case MotionEvent.ACTION_MOVE:
                int id = dotAt(event.getX(), event.getY());
                // Each dot can be added only once per gesture; passing over it again changes
                // nothing.
                if (id >= 0 && !selected.contains(id)) {
                    selected.add(id);
                    if (null != listener) {
                        listener.onGestureSelected(id);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap that hits no dot ends nothing and reports nothing.
                if (!selected.isEmpty()) {
                    finish();
                }
                break;
        }
        invalidate();
        return true;
    }

    private void finish() {
        String gesture = getGesture();
        boolean matched = gesture.equals(answer);
        // In mode 0 the answer is null at first, so the first drawing never matches and simply
        // becomes the answer.
        if (0 == mode && !matched) {
            answer = gesture;
        }
        if (1 == mode && !matched) {
            // Tries are counted down even when no listener is set.
            tryTimes--;
        }
        if (null != listener) {
            listener.onGestureFinished(matched);
            // Once tries reach zero, every later mismatch, and every later match too, reports the
            // boundary again.
            if (1 == mode && tryTimes <= 0) {
                listener.onGestureTryTimesBoundary();
            }
        }
    }

    /**
     * Dots are drawn at a sixth of a cell as their radius; selected dots use the highlight colour,
     * and lines join the selected dots in the order they were touched.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        for (int i = 0; i < dotCount * dotCount; i++) {
            paint.setColor(selected.contains(i) ? Color.rgb(0xFF, 0x78, 0x54) : Color.GRAY);
            canvas.drawCircle((i % dotCount + 0.5f) * cell, (i / dotCount + 0.5f) * cell, cell / 6, paint);
        }
        for (int i = 1; i < selected.size(); i++) {
            int a = selected.get(i - 1), b = selected.get(i);
            canvas.drawLine((a % dotCount + 0.5f) * cell, (a / dotCount + 0.5f) * cell,
                    (b % dotCount + 0.5f) * cell, (b / dotCount + 0.5f) * cell, paint);
        }
    }
}
