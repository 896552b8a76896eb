/*
 * Shows a titled card holding a three-column grid of account buttons. The constructor inflates the
 * card layout, hides its extra link view and wires a RecyclerView to an AdapterMineDiyAccount.
 * setAccountData later fills the title and hands the buttons to that adapter. Taps on grid items
 * come back through the adapter's callback and reach the caller's listener tagged as ITEM.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.diymine.adapter.AdapterMineDiyAccount;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.ITAdapterItemListener;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.info.InfoMine;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;
import com.zhy.autolayout.utils.L;

public class DiyMineAccountView extends LinearLayout {

    private Context mContext;
    private TextView mTvModelTitle;
    private AdapterMineDiyAccount mAdapterMineAccount;

    public DiyMineAccountView(Context context) {
        this(context, null);
    }

    public DiyMineAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = inflate(context, R.layout.diy_mine_model_card_view, this);
        mTvModelTitle = (TextView) view.findViewById(R.id.tv_model_title);
        TextView mTvInto = (TextView) view.findViewById(R.id.tv_into);
        // The card layout also has a separate entry link, but this view shows only the title and
        // the grid, so the link is hidden.
        mTvInto.setVisibility(GONE);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the grid does not scroll on its own inside an outer scrolling
        // page. With three spans, seven buttons lay out as rows of 3, 3 and 1.
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapterMineAccount = new AdapterMineDiyAccount(context);
        mRecyclerView.setAdapter(mAdapterMineAccount);
    }

    public void setAccountData(InfoMine.ItemBean.AccManageBean accountBean, final String sign, final OnMineDiyItemClickListener l) {

        L.e("setAccountData" + accountBean);
        // A null bean returns before any change, so the title and buttons already shown stay as
        // they were.
        if (accountBean == null) {
            return;
        }
        L.e("setAccountData" + accountBean.getTitle());

        mTvModelTitle.setText(accountBean.getTitle());
        // Turns the adapter's per-item callback into the page listener's call with the ITEM mode.
        // l must be non-null by the time a button is tapped, because the callback calls it
        // directly.
        mAdapterMineAccount.setData(accountBean.getBtns(), sign, new ITAdapterItemListener() {
            @Override
            public void onAdapterItemListener(View view, BtnsBean btnsBean) {
                l.onItemClick(view, EnumMineIndex2ItemMode.ITEM, btnsBean);
            }
        });
    }
}
