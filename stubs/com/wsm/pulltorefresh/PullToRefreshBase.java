package com.wsm.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for this library's pull-to-refresh base (not served): a header above the
 * refreshable view; pulling down from the top past a threshold and releasing asks for a refresh
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final TextView header;
    private final int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private c<T> refreshCallback;
    private boolean refreshing, pulling;
    private float downY;

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The same as OnRefreshListener, under the name some callers use. */
    public interface c<V extends View> {
        void a(PullToRefreshBase<V> refreshView);
    }

    /** Told when the last item of the list comes into view. */
    public interface a_2 {
        void a();
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, -1, -2);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(-1, -1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(c<T> listener) {
        refreshCallback = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The header vanishes at once here, whereas the library scrolls its header smoothly back out
     * of view when a refresh completes.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /**
     * Only a downward pull that starts at the top of the refreshable view is caught here, whereas
     * the library also lets the view be pulled up from its end when its mode allows.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            pulling = false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && !refreshing
                && e.getY() - downY > touchSlop && !refreshableView.canScrollVertically(-1)) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!pulling) return false;
        int distance = (int) (e.getY() - downY) / 2;
        boolean ready = distance > header.getLineHeight() * 3;
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            header.setVisibility(VISIBLE);
            header.setText(ready ? "松开刷新" : "下拉刷新");
            header.setPadding(0, Math.max(0, distance - header.getLineHeight()), 0, 0);
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            header.setPadding(0, 0, 0, 0);
            if (ready && e.getAction() == MotionEvent.ACTION_UP) {
                refreshing = true;
                header.setText("正在刷新…");
                if (onRefreshListener != null) onRefreshListener.onRefresh(this);
                if (refreshCallback != null) refreshCallback.a(this);
            } else {
                header.setVisibility(GONE);
            }
        }
        return true;
    }
}
