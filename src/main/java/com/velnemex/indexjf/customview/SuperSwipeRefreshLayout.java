/*
 * Lets a horizontal drag inside a pull-to-refresh layout reach the child view instead of starting
 * a refresh. onInterceptTouchEvent records the down point and compares each move's offset with the
 * system touch slop. Once the gesture is judged horizontal, it stops intercepting until the next
 * down, up or cancel resets the flag.
 */
package com.velnemex.indexjf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Marks the current gesture as horizontal, so the remaining moves of that gesture skip the
     * distance check.
     */
    private boolean mIsVpDragger;
    private float startY, startX;
    /**
     * The system touch slop scaled for screen density, read once per instance.
     */
    private final int mTouchSlop;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once a horizontal drag is detected, leave the gesture to the child
                if (mIsVpDragger) {
                    return false;
                } else {
                    float endY = ev.getY();
                    float endX = ev.getX();
                    float distanceX = Math.abs(endX - startX);
                    float distanceY = Math.abs(endY - startY);
                    // Example with a slop of 16: a move of 30 px sideways and 10 px down passes
                    // both tests and is handed to the child. A move of 30 px down and 20 sideways
                    // stays with the refresh layout.
                    if (distanceX > mTouchSlop && distanceX > distanceY) {
                        mIsVpDragger = true;
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                mIsVpDragger = false;
                break;
        }

        // Down, up, cancel and moves still within the slop fall through to SwipeRefreshLayout's
        // own interception.
        return super.onInterceptTouchEvent(ev);
    }

}
