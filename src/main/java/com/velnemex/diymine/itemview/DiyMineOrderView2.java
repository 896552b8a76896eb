/*
 * A horizontal strip of order buttons with no title or link, built around the same
 * AdapterMineOrder as the card variant. The constructor inflates diy_mine_order_view2, attaches a
 * horizontal LinearLayoutManager and a SpaceItemDecoration, and installs the adapter. setOrderData
 * passes the buttons to the adapter and wraps each click so the caller's listener receives it
 * tagged as ORDER.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.diymine.adapter.AdapterMineOrder;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.ITAdapterItemListener;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.customviews.SpaceItemDecoration;
import com.velnemex.diymine.info.InfoMine;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;

public class DiyMineOrderView2 extends LinearLayout {
    private AdapterMineOrder mAdapterMineOrder;
    private Context mContext;


    public DiyMineOrderView2(Context context) {
        this(context, null);
    }

    public DiyMineOrderView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineOrderView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View inflate = inflate(context, R.layout.diy_mine_order_view2, this);
        RecyclerView recyclerview = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context
        );
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        // Unlike the card variant, this list uses SpaceItemDecoration with a single argument and
        // leaves the default fixed-size and nested-scrolling settings in place.
        recyclerview.addItemDecoration(new SpaceItemDecoration(18));
        mAdapterMineOrder = new AdapterMineOrder(context);
        recyclerview.setAdapter(mAdapterMineOrder);

    }

    /**
     * When orderData is null the method returns before touching the adapter, so any previously
     * shown buttons stay on screen.
     */
    public void setOrderData(final InfoMine.ItemBean.OrderBean orderData, final OnMineDiyItemClickListener listener) {
        if (orderData == null)
            return;
        mAdapterMineOrder.setData(orderData.getBtns(), new ITAdapterItemListener() {
            @Override
            public void onAdapterItemListener(View v, BtnsBean data) {
                // The caller gets the clicked view, mode ORDER and the button bean. listener must
                // be non-null by the time a click arrives.
                listener.onItemClick(v, EnumMineIndex2ItemMode.ORDER, data);
            }
        });
    }

}
