/*
 * A ListView that wraps each row from the app's adapter in a Row holding the creator's menu items
 * to its right; horizontal drags past the touch slop scroll the touched row, and on release it
 * snaps fully open or shut at half the menu width.
 */
package com.wsm.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Replacement for this library's SwipeMenuListView (not served): a ListView whose rows slide left
 * under a finger to show the menu that the creator builds; a tap on a menu item is reported.
 */
public class SwipeMenuListView extends ListView {
    private final int touchSlop;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private Row touched, open;
    private float downX, downY;
    private int startScroll;
    private boolean swiping;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The wrapper passes on only count, item, id and the data observers, so view types,
        // enabled state and stable ids take BaseAdapter's defaults (one type, every row enabled),
        // where the library's wrapper forwards them to the app's adapter.
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Row row = convertView instanceof Row ? (Row) convertView : null;
                View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
                if (row == null || row.getChildAt(0) != content) row = new Row(content);
                row.position = position;
                row.scrollTo(0, 0);
                return row;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handle(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handle(ev) || super.onTouchEvent(ev);
    }

    private boolean handle(MotionEvent ev) {
        if (creator == null) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touched = child instanceof Row ? (Row) child : null;
                startScroll = touched == null ? 0 : touched.getScrollX();
                if (open != null && open != touched) open.scrollTo(0, 0);
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                if (!swiping && touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) swiping = true;
                if (swiping) touched.scrollTo(Math.max(0, Math.min(touched.menuWidth(), startScroll + (int) dx)), 0);
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) return false;
                swiping = false;
                boolean show = touched.getScrollX() > touched.menuWidth() / 2;
                // The row jumps straight to open or shut here, where the library animates the menu
                // sliding.
                touched.scrollTo(show ? touched.menuWidth() : 0, 0);
                open = show ? touched : null;
                return true;
        }
        return false;
    }

    /** A row: the app's view, with the menu items to its right. */
    private class Row extends ViewGroup {
        int position;

        Row(View content) {
            super(content.getContext());
            addView(content);
            final SwipeMenu menu = new SwipeMenu();
            if (creator != null) creator.create(menu);
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                View item = menu.items.get(i).createView();
                item.setTag(menu.items.get(i).getWidth());
                item.setOnClickListener(v -> {
                    if (listener == null || !listener.onMenuItemClick(position, menu, index)) scrollTo(0, 0);
                });
                addView(item);
            }
        }

        int menuWidth() {
            int w = 0;
            for (int i = 1; i < getChildCount(); i++) w += getChildAt(i).getMeasuredWidth();
            return w;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View content = getChildAt(0);
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = content.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec((Integer) getChildAt(i).getTag(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int x = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
        }
    }
}
