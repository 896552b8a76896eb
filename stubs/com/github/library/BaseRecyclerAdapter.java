/*
 * Maps the library's listener and load-more calls onto BaseQuickAdapter. openLoad records whether
 * paging was opened, so a load-more listener set later, or a page that says more follows, turns
 * loading on only when paging is open.
 */
package com.github.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.OnRecyclerItemLongClickListener;
import com.github.library.view.LoadType;

import java.util.List;

/**
 * Replacement for this recycler library's BaseRecyclerAdapter (not served), built on the
 * BaseQuickAdapter replacement: item clicks, footer and empty views, paged loading.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private boolean openLoad;
    private View footerView;

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutId) {
        super(layoutId, data);
        mContext = context;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(view, position));
    }

    public void setOnRecyclerItemLongClickListener(OnRecyclerItemLongClickListener listener) {
        setOnItemLongClickListener((adapter, view, position) -> listener.onItemLongClick(view, position));
    }

    public void setOnLoadMoreListener(com.github.library.listener.RequestLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener::onLoadMoreRequested, null);
        setLoadMoreEnable(openLoad);
    }

    public void openLoadingMore(boolean open) {
        openLoad = open;
        setLoadMoreEnable(open);
    }

    public void notifyDataChangeAfterLoadMore(boolean isNextLoad) {
        setLoadMoreEnable(openLoad && isNextLoad);
        notifyDataSetChanged();
    }

    public void notifyDataChangeAfterLoadMore(List<T> data, boolean isNextLoad) {
        mData.addAll(data);
        notifyDataChangeAfterLoadMore(isNextLoad);
    }

    public void addNoMoreView() {
        setLoadMoreEnable(false);
    }

    /** Only the look of the loading row; this replacement shows none. */
    public void setLoadMoreType(LoadType type) {
    }

    public void addEmptyView(View emptyView) {
        setEmptyView(emptyView);
    }

    /** The library holds one footer: a new one takes the place of the last (and leaves another adapter). */
    @Override
    public void addFooterView(View view) {
        for (View old : new View[]{footerView, view}) {
            if (old != null && old.getParent() instanceof ViewGroup) {
                ((ViewGroup) old.getParent()).removeView(old);
            }
        }
        footerView = view;
        super.addFooterView(view);
    }

    public View getFooterView() {
        return footerView;
    }
}
