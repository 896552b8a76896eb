/*
 * A card of service buttons in a three-column grid, using the shared card layout with the "into"
 * link hidden. The constructor creates the grid and the AdapterMineService once. setServiceData
 * sets the title from the ServicesBean and passes its buttons, together with the caller's type
 * string, to the adapter. Each button click then reaches the caller's listener tagged as ITEM.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.diymine.adapter.AdapterMineService;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.ITAdapterItemListener;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.newInfo.ServicesBean;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;

public class DiyMineServiceView extends LinearLayout {
    private AdapterMineService mAdapterMineService;
    private TextView mTvModelTitle;
    private Context mContext;


    public DiyMineServiceView(Context context) {
        this(context, null);
    }

    public DiyMineServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View inflate = inflate(context, R.layout.diy_mine_model_card_view, this);
        mTvModelTitle = inflate.findViewById(R.id.tv_model_title);
        // The link in the shared card layout is hidden, so this card shows only the title and the
        // grid.
        TextView tvInto = inflate.findViewById(R.id.tv_into);
        tvInto.setVisibility(GONE);
        RecyclerView recyclerview = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        // Three spans per row. For example, five buttons lay out as one row of 3 and one row of 2.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(context, 3);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        mAdapterMineService = new AdapterMineService(context);
        recyclerview.setAdapter(mAdapterMineService);

    }

    /**
     * type is passed through untouched to AdapterMineService.setData. A null serviceData returns
     * early and leaves the current title and buttons shown.
     */
    public void setServiceData(ServicesBean serviceData, String type, final OnMineDiyItemClickListener listener) {
        if (serviceData == null)
            return;
        mTvModelTitle.setText(serviceData.getTitle());
        mAdapterMineService.setData(serviceData.getBtns(), type, new ITAdapterItemListener() {
            @Override
            public void onAdapterItemListener(View v, BtnsBean data) {
                // Service clicks are forwarded with ITEM mode and the clicked BtnsBean. listener
                // must be non-null when a click happens.
                listener.onItemClick(v, EnumMineIndex2ItemMode.ITEM, data);
            }
        });
    }


}
