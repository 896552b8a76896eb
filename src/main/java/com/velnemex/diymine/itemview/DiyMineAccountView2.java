/*
 * Service-area card. The constructor inflates the service layout and sets up a three-column
 * FullyGridLayoutManager grid with item spacing, backed by an AdapterMineDiyAccount.
 * setAccountData fills the title and passes the buttons and the sign string to the adapter. Item
 * taps return through the adapter's callback and reach the caller's listener with the ITEM mode.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.diymine.adapter.AdapterMineDiyAccount;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.ITAdapterItemListener;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.customviews.FullyGridLayoutManager;
import com.velnemex.diymine.customviews.SpaceItemDecoration;
import com.velnemex.diymine.info.InfoMine;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;

/**
 * 此view代表服务区
 */
public class DiyMineAccountView2 extends LinearLayout {

    private Context mContext;
    private TextView mTvTitle;
    private AdapterMineDiyAccount mAdapterMinerAccount;

    public DiyMineAccountView2(Context context) {
        this(context, null);
    }

    public DiyMineAccountView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineAccountView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = View.inflate(context, R.layout.diy_mine_service_view, this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_model_title);


        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Uses the same three-column layout as the account card, but through the project's
        // FullyGridLayoutManager and without the fixed-size or nested-scrolling settings.
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(context, 3);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapterMinerAccount = new AdapterMineDiyAccount(context);
        mRecyclerView.setAdapter(mAdapterMinerAccount);
    }

    /**
     * 我的服务
     *
     * @param accountBean bean
     * @param sign        标志
     * @param l           listener
     */
    public void setAccountData(InfoMine.ItemBean.AccManageBean accountBean, final String sign, final OnMineDiyItemClickListener l) {
        // Null input returns at once and leaves the current title and grid untouched.
        if (accountBean == null) {
            return;
        }
        mTvTitle.setText(accountBean.getTitle());

        // Each call hands the adapter a new callback that wraps this call's l. l has to be
        // non-null when an item is tapped, because the callback calls it without a check.
        mAdapterMinerAccount.setData(accountBean.getBtns(), sign, new ITAdapterItemListener() {
            @Override
            public void onAdapterItemListener(View view, BtnsBean btnsBean) {
                l.onItemClick(view, EnumMineIndex2ItemMode.ITEM, btnsBean);
            }
        });
    }
}
