/*
 * Vertical LinearLayoutManager with no changes of its own; all behaviour comes from the base
 * class.
 */
package com.velnemex.diymine.customviews;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for lists nested in other scrolling views: it measures all its items
 * (RecyclerView's auto-measure does that for wrap_content).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
