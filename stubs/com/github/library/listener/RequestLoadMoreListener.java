package com.github.library.listener;

/** Replacement for this recycler library's load-more listener (not served). */
public interface RequestLoadMoreListener {
    void onLoadMoreRequested();
}
