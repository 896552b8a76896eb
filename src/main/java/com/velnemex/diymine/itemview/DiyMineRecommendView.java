/*
 * A card of recommendation buttons laid out in a three-column grid, using the shared card layout
 * with its "into" link hidden. The constructor builds the grid and the AdapterMineRecommend once.
 * setRecommData sets the title from the bean, passes the bean's buttons to the adapter, and
 * forwards each button click to the caller's listener tagged as ITEM.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.diymine.adapter.AdapterMineRecommend;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.ITAdapterItemListener;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.info.InfoMine;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;

public class DiyMineRecommendView extends LinearLayout {
    private AdapterMineRecommend mAdapterMineRecommend;
    private TextView mTvModelTitle;
    private Context mContext;


    public DiyMineRecommendView(Context context) {
        this(context, null);
    }

    public DiyMineRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View inflate = inflate(context, R.layout.diy_mine_model_card_view, this);
        mTvModelTitle = inflate.findViewById(R.id.tv_model_title);

        // The shared card layout includes the link, but this card hides it and keeps no reference
        // to it.
        TextView tvInto = inflate.findViewById(R.id.tv_into);
        tvInto.setVisibility(GONE);
        RecyclerView recyclerview = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        // The field is named like a linear manager but is a GridLayoutManager with 3 spans, so
        // seven buttons would fill rows of 3, 3 and 1.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(context, 3);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        recyclerview.setHasFixedSize(true);
        // With nested scrolling off and auto-measure on, the grid can size itself to its content
        // inside a scrolling page.
        recyclerview.setNestedScrollingEnabled(false);
        mAdapterMineRecommend = new AdapterMineRecommend(context);
        recyclerview.setAdapter(mAdapterMineRecommend);

    }

    /**
     * A null bean leaves both the title and the grid as they were. Otherwise the title and buttons
     * are replaced together.
     */
    public void setRecommData(InfoMine.ItemBean.RecommondBean recommData, final OnMineDiyItemClickListener listener) {
        if (recommData == null)
            return;
        mTvModelTitle.setText(recommData.getTitle());
        mAdapterMineRecommend.setData(recommData.getBtns(), new ITAdapterItemListener() {
            @Override
            public void onAdapterItemListener(View v, BtnsBean data) {
                // Recommendation clicks are reported as ITEM mode, not ORDER.
                listener.onItemClick(v, EnumMineIndex2ItemMode.ITEM, data);
            }
        });
    }


}
