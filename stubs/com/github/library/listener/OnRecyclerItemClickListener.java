package com.github.library.listener;

import android.view.View;

/** Replacement for this recycler library's item click listener (not served). */
public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int position);
}
