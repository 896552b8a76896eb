/*
 * NestedScrollView that, on finger lift at its bottom or top, reports the lift's y to one listener
 * and still runs the normal scroll handling.
 */
package com.velnemex.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 分类右侧列表：滑到底（或顶）后松手，把松手位置 y 交给监听者切换分类
 */
public class ServiceRightScrollView extends NestedScrollView {

    public interface OnSlideListenerInterface {
        void OnSlideListener(float y);
    }

    private OnSlideListenerInterface listener;

    public ServiceRightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideListener(OnSlideListenerInterface listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // canScrollVertically(1) false means the bottom is reached, (-1) false the top; content
        // shorter than the view meets both, so every lift reports.
        if (ev.getAction() == MotionEvent.ACTION_UP && null != listener
                && (!canScrollVertically(1) || !canScrollVertically(-1))) {
            listener.OnSlideListener(ev.getY());
        }
        return super.onTouchEvent(ev);
    }
}
