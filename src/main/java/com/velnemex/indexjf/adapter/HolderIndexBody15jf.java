/*
 * Binds a home-page block that shows its content list as a horizontal product strip under a title,
 * with an "all" text that opens a list screen. setInfo hands the content to a fresh
 * AdapterIndexjfGoods and attaches a listener that calls toActivity, which chooses the goods list
 * or the sign list screen from the block's show_page value. Every entry, including the first, goes
 * into the strip; nothing is held back for a banner.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.R;
import com.velnemex.goods.RrgGoodMoreActivity;
import com.velnemex.info.indexjf.InfoIndexBody;
import com.velnemex.sign.SignListActivity;

class HolderIndexBody15jf extends HolderIndexBodyBasejf {
    private final TextView mTvTitle;
    private final TextView mTvAll;
    private final RecyclerView mRecyclerView;

    public HolderIndexBody15jf(final View itemView,
                               OnIndexJfHolderClickListener listener) {
        super(itemView, listener);

        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvAll = itemView.findViewById(com.velnemex.micromall.R.id.tv_all);
        mRecyclerView = itemView.findViewById(com.velnemex.micromall.R.id.recyclerView);
    }

    public void setInfo(final InfoIndexBody bodyInfo) {
        mTvTitle.setText(bodyInfo.getBlock_name());

        // A new horizontal layout manager and adapter are built on each bind, so a recycled
        // holder's strip is replaced rather than updated.
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        AdapterIndexjfGoods adapter = new AdapterIndexjfGoods(itemView.getContext());
        // The content list is passed to the adapter as is, without copying or filtering.
        adapter.setData(bodyInfo.getContent());
        mRecyclerView.setAdapter(adapter);

        // getMore() must be non-null at bind time; url and type are captured here and used later
        // when the text is tapped.
        final String linkUrlM = bodyInfo.getMore().getLink_url();
        final int linkTypeM = bodyInfo.getMore().getLink_type();
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 10 sends the url under "activity_id" and type 5 under "cate"; any other
                // type ignores the tap.
                if (linkTypeM == 10) {
                    toActivity(
                            itemView.getContext(),
                            linkUrlM,
                            bodyInfo,
                            bodyInfo.getMore(),
                            "activity_id");
                } else if (linkTypeM == 5) {
                    toActivity(
                            itemView.getContext(),
                            linkUrlM,
                            bodyInfo,
                            bodyInfo.getMore(),
                            "cate");
                }
            }
        });
    }

    /**
     * Builds and starts the Intent. The extra key for the url comes from the caller, and the block
     * name is always sent as "title".
     */
    public void toActivity(Context context,
                           String urlMore,
                           InfoIndexBody infoBody,
                           InfoIndexBody.MoreBean moreBean,
                           String more) {
        String show_page = moreBean.getShow_page();
        String title = infoBody.getBlock_name();
        String subtitle = infoBody.getBlock_subname();
        // A null show_page counts as "not 1" and opens the sign list, which alone also receives
        // the block subname.
        if (TextUtils.equals("1", show_page)) {
            //商品列表展示
            context.startActivity(new Intent(context, RrgGoodMoreActivity.class)
                    .putExtra(more, urlMore)
                    .putExtra("title", title));
        } else {
            //活动列表展示
            context.startActivity(new Intent(context, SignListActivity.class)
                    .putExtra(more, urlMore)
                    .putExtra("title", title)
                    .putExtra("subtitle", subtitle));
        }
    }

}
