package com.github.library;

import android.view.View;

/** Replacement for this recycler library's BaseViewHolder (not served): the same lookups as BaseRecyclerViewAdapterHelper's. */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
