/*
 * Shows a hot-goods section: a two-column grid, four tabs and an all link. The grid adapter is
 * created once in the constructor and refilled by setHotData. A tap on a tab only moves the
 * selection and reports the tab number to the listener's onHotClick, so new goods arrive only
 * through a later setHotData call. setHotData hides the whole section when there are no goods;
 * otherwise it fills the tab titles from the level list and points the all link at
 * IndexAllHotActivity.
 */
package com.velnemex.indexjf.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.indexjf.InfoIndexGoodsHot;
import com.velnemex.info.indexjf.JfLevel;
import com.velnemex.jfhot.IndexAllHotActivity;
import com.velnemex.micromall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HolderIndexBodyHot extends HolderIndexBodyBasejf {
    private final TextView mTv1;
    private final TextView mTv2;
    private final TextView mTv3;
    private final TextView mTv4;
    private final TextView mTvAll;
    private final RecyclerView mRecyclerView;
    private final LinearLayout mLnHotParent;

    private final AdapterIndexHot mAdapterIndexHot;

    /**
     * The same listener the base class keeps in mListener; the tab handlers call it through this
     * field.
     */
    private OnIndexJfHolderClickListener mL;

    public HolderIndexBodyHot(View view, OnIndexJfHolderClickListener listener) {
        super(view, listener);
        mL = listener;
        mLnHotParent = (LinearLayout) view.findViewById(R.id.ln_hot_parent);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerHot);
        // Two columns; the adapter below is created once here, and only its data changes on later
        // binds.
        mRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        mAdapterIndexHot = new AdapterIndexHot(view.getContext(), "index");
        mRecyclerView.setAdapter(mAdapterIndexHot);

        mTv1 = (TextView) view.findViewById(R.id.tv_1);
        mTv2 = (TextView) view.findViewById(R.id.tv_2);
        mTv3 = (TextView) view.findViewById(R.id.tv_3);
        mTv4 = (TextView) view.findViewById(R.id.tv_4);
        mTvAll = (TextView) view.findViewById(R.id.tv_all);
        // Only the first tab starts selected, and each tab handler selects its own tab and clears
        // the other three, so exactly one tab is selected after any tap.
        mTv1.setSelected(true);
        mTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTv1.setSelected(true);
                mTv2.setSelected(false);
                mTv3.setSelected(false);
                mTv4.setSelected(false);
                // Tabs report the numbers 1 to 4, one-based, not the indices 0 to 3 of the level
                // list.
                mL.onHotClick(1);
            }
        });
        mTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTv1.setSelected(false);
                mTv2.setSelected(true);
                mTv3.setSelected(false);
                mTv4.setSelected(false);
                mL.onHotClick(2);
            }
        });
        mTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTv1.setSelected(false);
                mTv2.setSelected(false);
                mTv3.setSelected(true);
                mTv4.setSelected(false);
                mL.onHotClick(3);
            }
        });
        mTv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTv1.setSelected(false);
                mTv2.setSelected(false);
                mTv3.setSelected(false);
                mTv4.setSelected(true);
                mL.onHotClick(4);
            }
        });

    }

    /**
     * list is final because the all-link listener captures it.
     */
    public void setHotData(final List<JfLevel> list, ArrayList<InfoIndexGoodsHot.GlistBean> data) {
        // Null or empty goods hide the whole parent, tabs included; the tab titles and the
        // all-link listener are then left as they were.
        if (data == null || data.size() == 0) {
            mLnHotParent.setVisibility(View.GONE);
        } else {
            mLnHotParent.setVisibility(View.VISIBLE);
            mAdapterIndexHot.setData(data);

            // A non-empty list may hold fewer than four entries; tabs beyond its size are left
            // blank.
            if (null != list && list.size() > 0) {
                mTv1.setText(list.get(0).getTitle());
                mTv2.setText(list.size() > 1 ? list.get(1).getTitle() : "");
                mTv3.setText(list.size() > 2 ? list.get(2).getTitle() : "");
                mTv4.setText(list.size() > 3 ? list.get(3).getTitle() : "");
                // The all link is set only for a non-empty level list. The cast to Serializable
                // runs at tap time, so a List implementation that is not Serializable throws
                // ClassCastException only when the link is tapped.
                mTvAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), IndexAllHotActivity.class)
                                .putExtra("list", (Serializable) list));
                    }
                });
            }
        }
    }
}
