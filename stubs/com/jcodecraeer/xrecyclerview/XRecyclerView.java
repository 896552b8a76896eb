package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for XRecyclerView (not served): a RecyclerView with header views, a pull-down
 * gesture at the top that asks for a refresh, and a footer that asks for more when the list is
 * scrolled to its end. The arrow and progress styles are looks only and are not drawn.
 */
public class XRecyclerView extends RecyclerView {
    private static final int HEADER = 10000, FOOTER = 20000;
    private final List<View> headers = new ArrayList<>();
    private final LoadingMoreFooter footer;
    private LoadingListener listener;
    private Adapter inner;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, refreshing, loading, noMore;
    private float downY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadingMoreFooter(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footer;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) footer.show(false, false);
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void refreshComplete() {
        refreshing = false;
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loading = false;
        footer.show(false, noMore);
    }

    public void setNoMore(boolean noMore) {
        loading = false;
        this.noMore = noMore;
        footer.show(false, noMore);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            if (downY >= 0 && e.getRawY() - downY > getHeight() / 5f && !canScrollVertically(-1)
                    && pullRefreshEnabled && !refreshing && listener != null) {
                refreshing = true;
                listener.onRefresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !canScrollVertically(1) && loadingMoreEnabled && !loading && !noMore
                && !refreshing && listener != null && inner != null && inner.getItemCount() > 0) {
            loading = true;
            footer.show(true, false);
            listener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        inner = adapter;
        super.setAdapter(adapter == null ? null : new Wrapper());
        if (adapter != null) adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    private class Wrapper extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return HEADER + position;
            int p = position - headers.size();
            return p < inner.getItemCount() ? inner.getItemViewType(p) : FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER || (viewType >= HEADER && viewType < HEADER + headers.size())) {
                View v = viewType == FOOTER ? footer : headers.get(viewType - HEADER);
                if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
                FrameLayout box = new FrameLayout(parent.getContext());
                box.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                box.addView(v);
                return new ViewHolder(box) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int p = position - headers.size();
            if (p >= 0 && p < inner.getItemCount()) inner.onBindViewHolder(holder, p);
        }
    }
}
