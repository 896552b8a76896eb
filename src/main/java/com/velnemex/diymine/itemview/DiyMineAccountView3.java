/*
 * Another service-area card built on the same layout and AdapterMineDiyAccount as the second
 * account view, but without item spacing, plus an optional setViewStyle that restyles the title.
 * setAccountData stores the listener, sets the title and gives the adapter the buttons, the sign
 * and a callback that forwards taps as ITEM. setViewStyle touches only the title, so it can be
 * called before or after setAccountData.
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
import com.velnemex.diymine.info.InfoMine;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;

/**
 * 此view代表服务区
 */
public class DiyMineAccountView3 extends LinearLayout {

    private Context mContext;
    private OnMineDiyItemClickListener mListener;
    private AdapterMineDiyAccount mAdapterMinerAccount;
    private TextView mTvTitle;

    public DiyMineAccountView3(Context context) {
        this(context, null);
    }

    public DiyMineAccountView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineAccountView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = View.inflate(context, R.layout.diy_mine_service_view, this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_model_title);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // Three spans through FullyGridLayoutManager. Unlike the second account view, no item
        // decoration is added here.
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(context, 3));
        mAdapterMinerAccount = new AdapterMineDiyAccount(context);
        mRecyclerView.setAdapter(mAdapterMinerAccount);
    }

    /**
     * 特殊样式
     */
    public void setViewStyle() {
        // The new params replace whatever the inflated layout gave the title, so any margins or
        // weight from XML are lost. The left margin of 30 is in pixels, and setTextSize(16) is in
        // scaled pixels.
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(30, 0, 0, 0);
        mTvTitle.setLayoutParams(param);
        mTvTitle.setTextSize(16);
    }

    /**
     * 服务区
     *
     * @param accountBean accountBean
     * @param sign        标志
     * @param listener    listener
     */
    public void setAccountData(InfoMine.ItemBean.AccManageBean accountBean, final String sign, final OnMineDiyItemClickListener listener) {
        // A null bean returns before mListener is stored, so the earlier listener is kept.
        if (accountBean == null) {
            return;
        }
        mListener = listener;
        mTvTitle.setText(accountBean.getTitle());

        mAdapterMinerAccount.setData(accountBean.getBtns(), sign, new ITAdapterItemListener() {
            @Override
            public void onAdapterItemListener(View view, BtnsBean btnsBean) {
                listener.onItemClick(view, EnumMineIndex2ItemMode.ITEM, btnsBean);
            }
        });
    }
}
