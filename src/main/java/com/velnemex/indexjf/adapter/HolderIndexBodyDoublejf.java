/*
 * Binds a recommendation block as a title, an all link and two horizontal product lists. setInfo
 * splits the block's content by index parity into two reused lists. It builds a fresh layout
 * manager and adapter for each RecyclerView on every bind. The all link chooses a target from the
 * block's more entry: the link type picks the extra key, and show_page picks the activity that
 * toActivity starts.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.R;
import com.velnemex.diymine.customviews.FullyLinearLayoutManager;
import com.velnemex.goods.RrgGoodMoreActivity;
import com.velnemex.info.indexjf.InfoIndexBody;
import com.velnemex.info.indexjf.InfoIndexBodyContent;
import com.velnemex.sign.SignListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐区块 两行横向列表 有更多
 */
class HolderIndexBodyDoublejf extends HolderIndexBodyBasejf {

    private final TextView mTvTitle;
    private final TextView mTvAll;
    private final RecyclerView mRecyclerView;
    private final RecyclerView mRecyclerView2;
    /**
     * Reused across binds and cleared at the start of each setInfo; the adapters are handed these
     * same list objects.
     */
    private List<InfoIndexBodyContent> ic1List = new ArrayList<>();
    private List<InfoIndexBodyContent> ic2List = new ArrayList<>();

    public HolderIndexBodyDoublejf(View view, OnIndexJfHolderClickListener listener) {
        super(view, listener);
        mTvTitle = ((TextView) view.findViewById(R.id.tv_title));
        mTvAll = ((TextView) view.findViewById(com.velnemex.micromall.R.id.tv_all));
        mRecyclerView = ((RecyclerView) view.findViewById(com.velnemex.micromall.R.id.recyclerView));
        mRecyclerView2 = ((RecyclerView) view.findViewById(com.velnemex.micromall.R.id.recyclerView2));
    }

    public void setInfo(InfoIndexBody bodyInfo) {
        mTvTitle.setText(bodyInfo.getBlock_name());
        // setInfo needs getMore() to be non-null, since both the URL and the type are read from it
        // here.
        final String linkUrlM = bodyInfo.getMore().getLink_url();
        final int linkTypeM = bodyInfo.getMore().getLink_type();
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Link type 10 sends the URL under the extra key activity_id and type 5 under
                // cate; any other type makes the tap do nothing.
                if (linkTypeM == 10) {
                    toActivity(itemView.getContext(), linkUrlM, bodyInfo, bodyInfo.getMore(), "activity_id");
                } else if (linkTypeM == 5) {
                    toActivity(itemView.getContext(), linkUrlM, bodyInfo, bodyInfo.getMore(), "cate");
                }
            }
        });

        ArrayList<InfoIndexBodyContent> content = bodyInfo.getContent();
        ic1List.clear();
        ic2List.clear();

        // 偶数位放第一行，奇数位放第二行
        for (int i = 0; i < content.size(); i++) {
            // Alternates items between the rows: with five items, indices 0, 2 and 4 fill the
            // first row and 1 and 3 fill the second.
            int j = i % 2;
            if (j == 0) {
                ic1List.add(content.get(i));
            } else if (j == 1) {
                ic2List.add(content.get(i));
            }
        }
        // A new manager and adapter are set on every bind, replacing the ones from the previous
        // bind of this holder.
        FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(itemView.getContext());
        mLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        AdapterIndexjfGoodsDouble mAdapter = new AdapterIndexjfGoodsDouble(itemView.getContext());

        mAdapter.setData(ic1List);

        mRecyclerView.setAdapter(mAdapter);

        FullyLinearLayoutManager mLayoutManager2 = new FullyLinearLayoutManager(itemView.getContext());
        mLayoutManager2.setOrientation(OrientationHelper.HORIZONTAL);
        mRecyclerView2.setLayoutManager(mLayoutManager2);
        AdapterIndexjfGoodsDouble mAdapter2 = new AdapterIndexjfGoodsDouble(itemView.getContext());

        mAdapter2.setData(ic2List);

        mRecyclerView2.setAdapter(mAdapter2);
    }

    /**
     * When show_page is "1", opens RrgGoodMoreActivity with the URL and title. Any other value,
     * null included, opens SignListActivity, which also gets the subtitle. In both cases the URL
     * travels under the key given by jump.
     */
    public void toActivity(Context context, String linkUrl, InfoIndexBody bodyInfo, InfoIndexBody.MoreBean moreBean, String jump) {
        String show_page = moreBean.getShow_page();
        String title = bodyInfo.getBlock_name();
        String subtitle = bodyInfo.getBlock_subname();
        if (TextUtils.equals("1", show_page)) {
            Intent intent = new Intent(context, RrgGoodMoreActivity.class)
                    .putExtra(jump, linkUrl)
                    .putExtra("title", title);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SignListActivity.class)
                    .putExtra(jump, linkUrl)
                    .putExtra("title", title)
                    .putExtra("subtitle", subtitle);
            context.startActivity(intent);
        }
    }
}
