/*
 * Binds a home-page block made of a banner image, a horizontal product strip and an "all" text
 * that opens a list screen. setInfo splits the block's content: entry 0 feeds the banner and
 * entries 1 onward feed an AdapterIndexjfGoods. It then wires the "all" text to toActivity, which
 * picks the target screen from the block's more data. Every call to setInfo builds a fresh layout
 * manager and adapter, so the strip carries nothing over from the block this holder showed before.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.R;
import com.velnemex.goods.RrgGoodMoreActivity;
import com.velnemex.info.indexjf.InfoIndexBody;
import com.velnemex.info.indexjf.InfoIndexBodyContent;
import com.velnemex.sign.SignListActivity;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;

class HolderIndexBody12jf extends HolderIndexBodyBasejf {

    /**
     * Title view; its id is looked up through a different R class than the other three views.
     */
    private final TextView mTvTitle;
    private final TextView mTvAll;
    private final ImageView mImgBanner;
    private final RecyclerView mRecyclerView;

    public HolderIndexBody12jf(final View itemView,
                               OnIndexJfHolderClickListener listener) {
        super(itemView, listener);

        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvAll = (TextView) itemView.findViewById(com.velnemex.micromall.R.id.tv_all);
        mImgBanner = (ImageView) itemView.findViewById(com.velnemex.micromall.R.id.img_banner);
        mRecyclerView = (RecyclerView) itemView.findViewById(com.velnemex.micromall.R.id.recyclerView);
    }

    @Override
    public void setInfo(final InfoIndexBody bodyInfo) {
        mTvTitle.setText(bodyInfo.getBlock_name());

        // A new horizontal LinearLayoutManager and adapter are created on each bind and set on the
        // same RecyclerView, replacing whatever a recycled holder had attached.
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        AdapterIndexjfGoods adapter = new AdapterIndexjfGoods(itemView.getContext());
        ArrayList<InfoIndexBodyContent> dataList = new ArrayList<>();
        dataList.clear();
        ArrayList<InfoIndexBodyContent> dataInfo = bodyInfo.getContent();
        // The loop starts at 1 so that entry 0, which is used for the banner, stays out of the
        // strip. Four entries give a strip of entries 1 to 3, and zero or one entry leaves the
        // strip empty.
        for (int i = 1; i < dataInfo.size(); i++) {
            dataList.add(dataInfo.get(i));
        }
        adapter.setData(dataList);

        // An empty content list has no banner entry, so the image is only loaded when entry 0 exists.
        if (!dataInfo.isEmpty()) {
            ToolsImage.loader(dataInfo.get(0).getTbimage(), mImgBanner);
        }

        mRecyclerView.setAdapter(adapter);

        // The banner is registered with index 0, the same position its image is taken from.
        setOnClickListener(mImgBanner, 0);

        // Link url and type are read once at bind time and captured by the listener; getMore() has
        // to be non-null here, since both fields are read from it immediately.
        final String linkUrlM = bodyInfo.getMore().getLink_url();
        final int linkTypeM = bodyInfo.getMore().getLink_type();
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only link types 10 and 5 do anything, and they differ only in the Intent extra
                // key the url is sent under ("activity_id" or "cate"). Any other type makes the
                // tap a no-op.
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
     * Opens a list screen for the block: urlMore is placed in the Intent under the caller-chosen
     * key more, and title is the block name.
     */
    public void toActivity(Context context,
                           String urlMore,
                           InfoIndexBody infoBody,
                           InfoIndexBody.MoreBean moreBean,
                           String more) {
        String show_page = moreBean.getShow_page();
        String title = infoBody.getBlock_name();
        String subtitle = infoBody.getBlock_subname();
        // TextUtils.equals accepts null, so a missing show_page takes the else branch, as does any
        // value other than "1"; only that branch also passes the block subname as "subtitle".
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
