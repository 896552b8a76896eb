/*
 * Adds wrapping, switched on at construction, and single selection over the children. Each added
 * child gets a click listener that selects it alone and reports its index, so selection lives in
 * the children's selected flags.
 */
package com.velnemex.utils;

import android.content.Context;
import android.view.View;

/**
 * A wrapping row of choices (a goods' spec values): tapping an enabled one selects it alone and
 * tells the listener its index.
 */
public class FlowLayout extends com.velnemex.view.FlowLayout {

    public interface OnCheckListener {
        void OnCheck(FlowLayout view, int selectPos);
    }

    private OnCheckListener listener;

    public FlowLayout(Context context) {
        super(context, null);
        setFlow(true);
    }

    public void SetOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Any index outside 0..childCount-1, such as -1, clears every child.
     */
    public void setCheck(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // This replaces any click listener the child already had. The index is read at click time,
        // so it follows later reordering.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOfChild(v);
                setCheck(index);
                if (listener != null) {
                    listener.OnCheck(FlowLayout.this, index);
                }
            }
        });
    }
}
