package com.wsm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for this view library's GridViewWithHeaderAndFooter (not served): a GridView whose
 * header views each take a whole row; item clicks report positions in the app's adapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headers = new ArrayList<>();

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    /** The same as addHeaderView. */
    public void a(View view) {
        addHeaderView(view);
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    private int headerCells() {
        return headers.size() * columns();
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (AdapterView<?> parent, View view, int position, long id) -> {
            if (position >= headerCells()) listener.onItemClick(parent, view, position - headerCells(), id);
        });
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return headerCells() + adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return position < headerCells() ? null : adapter.getItem(position - headerCells());
            }

            @Override
            public long getItemId(int position) {
                return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                return position < headerCells() ? adapter.getViewTypeCount() : adapter.getItemViewType(position - headerCells());
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position >= headerCells()) return adapter.getView(position - headerCells(), convertView, parent);
                final View header = headers.get(position / columns());
                final boolean first = position % columns() == 0;
                FrameLayout cell = new FrameLayout(parent.getContext()) {
                    @Override
                    protected void onMeasure(int w, int h) {
                        if (first) {
                            GridView grid = GridViewWithHeaderAndFooter.this;
                            int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
                            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
                        } else {
                            setMeasuredDimension(MeasureSpec.getSize(w), header.getMeasuredHeight());
                        }
                    }
                };
                if (first) {
                    if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
                    cell.addView(header);
                }
                return cell;
            }
        });
    }
}
