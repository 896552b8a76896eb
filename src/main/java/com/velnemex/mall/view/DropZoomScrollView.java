/*
 * Watches touches on a ScrollView to catch a downward drag that starts and ends at the top, then
 * calls toUp. Scrolling itself is left to the parent class.
 */
package com.velnemex.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 商品详情的滚动页：在顶部继续下拉时回到上一页（toUp）
 */
public class DropZoomScrollView extends ScrollView {

    public interface OnScrollListener {
        void toUp();
    }

    private OnScrollListener onScrollListener;
    /**
     * -1 means no drag is in progress; any value of 0 or more is the y of a press that started at
     * the top.
     */
    private float downY = -1;

    public DropZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press made while already at the top starts the gesture; otherwise it is
                // reset to -1.
                downY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // The drag must be more than a fifth of the view's height; for example, a 1000 px
                // view needs more than 200 px downward.
                if (downY >= 0 && getScrollY() == 0 && ev.getY() - downY > getHeight() / 5 && null != onScrollListener) {
                    onScrollListener.toUp();
                }
                downY = -1;
                break;
        }
        // Every event still goes to ScrollView, so normal scrolling is unchanged.
        return super.onTouchEvent(ev);
    }
}
