package com.github.library.listener;

import android.view.View;

/** Replacement for this recycler library's item long-click listener (not served). */
public interface OnRecyclerItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
