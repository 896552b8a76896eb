/*
 * Vertical GridLayoutManager with the given span count and no changes of its own; all behaviour
 * comes from the base class.
 */
package com.velnemex.diymine.customviews;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A GridLayoutManager for grids nested in other scrolling views: it measures all its items
 * (RecyclerView's auto-measure does that for wrap_content).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
