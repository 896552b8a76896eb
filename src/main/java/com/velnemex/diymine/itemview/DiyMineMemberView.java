/*
 * Member-level card that uses the same card layout and grid setup as the account card, but binds
 * an AdapterMineMember. The constructor hides the extra link and prepares a three-column grid that
 * does not scroll on its own. setMemberData sets the title and passes the buttons to the adapter
 * with a callback that forwards taps to the listener as ITEM.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.diymine.adapter.AdapterMineMember;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.ITAdapterItemListener;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.info.InfoMine;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;
import com.zhy.autolayout.utils.L;

public class DiyMineMemberView extends LinearLayout {

    private Context mContext;
    private TextView mTvModelTitle;
    private AdapterMineMember mAdapterMineMember;

    public DiyMineMemberView(Context context) {
        this(context, null);
    }

    public DiyMineMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = inflate(context, R.layout.diy_mine_model_card_view, this);
        mTvModelTitle = (TextView) view.findViewById(R.id.tv_model_title);
        TextView mTvInto = (TextView) view.findViewById(R.id.tv_into);
        // Only the title and the grid are used from the shared card layout, so the link view is
        // hidden.
        mTvInto.setVisibility(GONE);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the outer page does the scrolling. With three spans, five
        // buttons show as rows of 3 and 2.
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapterMineMember = new AdapterMineMember(context);
        mRecyclerView.setAdapter(mAdapterMineMember);
    }

    public void setMemberData(final InfoMine.ItemBean.UserLeverBean memberBean, final String sign, final OnMineDiyItemClickListener l) {
        // A null bean returns at once and leaves the current title and grid as they were.
        if (memberBean == null) {
            return;
        }

        mTvModelTitle.setText(memberBean.getTitle());

        L.e("setMemberData" + memberBean.getBtns());
        // Unlike the account adapter, no sign string is passed. l must be non-null when an item is
        // tapped.
        mAdapterMineMember.setData(memberBean.getBtns(), new ITAdapterItemListener() {
            @Override
            public void onAdapterItemListener(View view, BtnsBean btnsBean) {
                l.onItemClick(view, EnumMineIndex2ItemMode.ITEM, btnsBean);
            }
        });
    }
}
