/*
 * A card view that shows order buttons in a horizontal RecyclerView backed by AdapterMineOrder,
 * with a title and an "into" link above them. The constructor builds the list and its adapter
 * once. setOrderData then hands the bean's buttons to the adapter, forwards each button click to
 * the caller's listener tagged as ORDER, and points the link at the bean's right-hand link through
 * ToolsSkip. setViewStyle can be called to bold the title and set its size.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.diymine.adapter.AdapterMineOrder;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.ITAdapterItemListener;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.customviews.SpaceItemDecorationVertical;
import com.velnemex.diymine.info.InfoMine;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;

public class DiyMineOrderView extends LinearLayout {
    private AdapterMineOrder mAdapterMineOrder;
    private TextView mTvModelTitle, mTvInto;
    private Context mContext;


    public DiyMineOrderView(Context context) {
        this(context, null);
    }

    public DiyMineOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The card layout is attached to this view, and the title, link and RecyclerView are all
        // looked up inside it.
        View inflate = inflate(context, R.layout.diy_mine_model_card_view, this);
        mTvModelTitle = inflate.findViewById(R.id.tv_model_title);
        mTvInto = inflate.findViewById(R.id.tv_into);
        // The RecyclerView is not stored in a field. It is reached afterwards only through
        // mAdapterMineOrder.
        RecyclerView recyclerview = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context
        );
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.addItemDecoration(
                new SpaceItemDecorationVertical(25, 18));
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        // setHasFixedSize tells RecyclerView that adapter content changes do not change its size.
        // Turning nested scrolling off leaves scroll gestures to an enclosing scrolling parent.
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        mAdapterMineOrder = new AdapterMineOrder(context);
        recyclerview.setAdapter(mAdapterMineOrder);

    }

    /**
     * orderData and listener are both dereferenced, either here or when a click happens. The title
     * text is not set by this method.
     */
    public void setOrderData(final InfoMine.ItemBean.OrderBean orderData, final OnMineDiyItemClickListener listener) {
        mAdapterMineOrder.setData(orderData.getBtns(), new ITAdapterItemListener() {
            @Override
            public void onAdapterItemListener(View v, BtnsBean data) {
                // Each adapter click is reported to the caller with mode ORDER and the clicked
                // BtnsBean.
                listener.onItemClick(v, EnumMineIndex2ItemMode.ORDER, data);
            }
        });
        mTvInto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand link is read from orderData at click time and opened by
                // ToolsSkip.toActivityByUrl.
                ToolsSkip.toActivityByUrl(mContext,orderData.getRight_link());
            }
        });
    }

    /**
     * setTextSize(float) uses scaled pixels, so the title becomes 16sp in the default bold face.
     */
    public void setViewStyle() {
        mTvModelTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvModelTitle.setTextSize(16);
    }
}
