/*
 * Fills hot_item_all cards with recommended goods from InfoIndexFoot items. setData swaps in a
 * copy of the list and refreshes all rows. Each bound card loads the goods image, shows the name
 * and price, and opens the goods detail page through ToolsSkip when tapped.
 */
package com.velnemex.integration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.indexjf.InfoIndexFoot;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分-热卖推荐 适配器
 */
public class AdapterRecommend extends RecyclerView.Adapter<AdapterRecommend.ViewHolder> {

    private ArrayList<InfoIndexFoot> mListMore = new ArrayList<>();
    private Context mContext;

    /**
     * 构造
     */
    public AdapterRecommend(Context context) {
        mContext = context;
    }

    /**
     * 设置数据
     */
    public void setData(List<InfoIndexFoot> list) {
        // Clearing and then adding keeps mListMore as this adapter's own list; passing null throws
        // from addAll.
        mListMore.clear();
        mListMore.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext)
                .inflate(R.layout.hot_item_all, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is held in a final local so the click listener opens the goods from this
        // binding, not whatever position the recycled holder shows later.
        final InfoIndexFoot infoIndexFoot = mListMore.get(position);
        ToolsImage.loaderRectangle(mContext, mListMore.get(position).getGoods_tbimage(), holder.mImgHot);
        holder.mTvTitle.setText(mListMore.get(position).getGoods_name());
        // The price gets the 元 suffix, so a price of 12.5 shows as "12.5元".
        holder.mTvJfPrice.setText(infoIndexFoot.getPrice() + "元");
        holder.mTvOldPrice.setText("零售价:¥" + infoIndexFoot.getGoods_price());
        // The retail price text is filled in, but the view is always hidden on bind.
        holder.mTvOldPrice.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsSkip.toGoodsDetails(mContext,(infoIndexFoot.getGoods_id()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListMore.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgHot;
        private final TextView mTvTitle;
        private final TextView mTvJfPrice;
        private final TextView mTvOldPrice;

        public ViewHolder(View view) {
            super(view);
            mImgHot = view.findViewById(R.id.img_hot);
            // The tv_title id comes from another module's R class, while the other ids come from
            // this app's R.
            mTvTitle = view.findViewById(com.baidu.ocr.ui.R.id.tv_title);
            mTvJfPrice = view.findViewById(R.id.tv_jf_price);
            mTvOldPrice = view.findViewById(R.id.tv_old_price);
        }
    }
}
