/*
 * Builds the sign-in page's blocks: each row shows a block title and subtitle, a nested goods list
 * and a "more" link. The list is replaced wholesale through setData. Every bind gives the row's
 * inner RecyclerView a new SignGoodsAdapter filled with that block's content. Tapping "more" calls
 * toActivity, which opens either IndexExchangeGiftActivity or SignListActivity, based on the
 * block's more settings.
 */
package com.velnemex.sign.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.diymine.customviews.FullyLinearLayoutManager;
import com.velnemex.jfhot.IndexExchangeGiftActivity;
import com.velnemex.micromall.R;
import com.velnemex.sign.SignListActivity;
import com.velnemex.sign.info.InfoSign;

import java.util.ArrayList;
import java.util.List;

public class SignBlockAdapter extends RecyclerView.Adapter<SignBlockAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The adapter owns this list. setData copies elements into it, so later changes to the
     * caller's list are not shown until setData is called again.
     */
    private List<InfoSign.BlocksBean> mBeanList = new ArrayList<>();

    public SignBlockAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears, copies and then redraws every row. An empty list clears the screen, and a null list
     * fails in addAll.
     */
    public void setData(List<InfoSign.BlocksBean> data) {
        mBeanList.clear();
        mBeanList.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sign_block_item, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InfoSign.BlocksBean blocksBean = mBeanList.get(position);
        // A fresh goods adapter is made on every bind, so a recycled row never keeps a previous
        // block's goods.
        SignGoodsAdapter signGoodsAdapter = new SignGoodsAdapter(mContext);
        signGoodsAdapter.setData(blocksBean.getContent());
        holder.recyclerGoods.setAdapter(signGoodsAdapter);

        holder.mTvTitle.setText(blocksBean.getBlock_name());
        holder.mTvSubTitle.setText(blocksBean.getBlock_subname());
        //更多
        final String linkTypeM = blocksBean.getMore().getLink_type();
        final String linkUrlM = blocksBean.getMore().getLink_url();

        holder.mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link type "10" sends the URL under the extra key "activity_id", and "5" sends it
                // under "cate". Any other type, null included, makes the tap do nothing.
                if (TextUtils.equals("10", linkTypeM)) {
                    toActivity(mContext, linkUrlM, blocksBean, "activity_id");
                } else if (TextUtils.equals("5", linkTypeM)) {
                    toActivity(mContext, linkUrlM, blocksBean, "cate");
                }
            }
        });
    }

    /**
     * The extra key comes from the caller and the value is linkUrl. Only SignListActivity also
     * gets the subtitle. For example, show_page "1" with link type "5" opens
     * IndexExchangeGiftActivity with cate=linkUrl and title=block name.
     */
    public void toActivity(Context context, String linkUrl, InfoSign.BlocksBean bean, String param) {
        String show_page = bean.getMore().getShow_page();
        String block_name = bean.getBlock_name();
        String block_subname = bean.getBlock_subname();
        //show_page 为 1 时打开兑换礼品页，否则打开签到列表页
        if (TextUtils.equals("1", show_page)) {
            context.startActivity(new Intent(context, IndexExchangeGiftActivity.class)
                    .putExtra(param, linkUrl)
                    .putExtra("title", block_name));
        } else {
            context.startActivity(new Intent(context, SignListActivity.class)
                    .putExtra(param, linkUrl)
                    .putExtra("title", block_name)
                    .putExtra("subtitle",block_subname));
        }
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    /**
     * This is a non-static inner class because it reads the adapter's mContext to build the layout
     * manager.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerGoods;
        private final TextView mTvTitle;
        private final TextView mTvSubTitle;
        private final TextView mTvMore;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerGoods = itemView.findViewById(R.id.recyclerGoods);
            // The layout manager is set once per holder, while the nested adapter is swapped on
            // every bind.
            recyclerGoods.setLayoutManager(new FullyLinearLayoutManager(mContext));
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSubTitle = itemView.findViewById(R.id.tv_subtitle);
            mTvMore = itemView.findViewById(R.id.tv_more);
        }
    }
}
