/*
 * Binds InfoIndexFoot goods to product rows showing a rectangular image, the name, a combined
 * cash-plus-credit price and a retail price, and opens the goods detail screen on click. setData
 * copies the given list into the adapter's own list, with no filtering, and refreshes. No listener
 * is involved: navigation goes straight through ToolsSkip with the goods id.
 */
package com.velnemex.diymine.adapter;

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
 * 功能：推荐商品适配器
 */
public class AdapterRecommend extends RecyclerView.Adapter<AdapterRecommend.ViewHolder> {

    private Context mContext;
    /**
     * Unlike the other adapters here, every entry is kept. addAll copies the elements, so later
     * changes to the caller's list are not seen until the next setData.
     */
    private ArrayList<InfoIndexFoot> mListMore = new ArrayList<>();

    public AdapterRecommend(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<InfoIndexFoot> list) {
        mListMore.clear();
        mListMore.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgHot;
        private final TextView mTvTitle;
        private final TextView mTvJfPrice;
        private final TextView mTvOldPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgHot = (ImageView) itemView.findViewById(R.id.img_hot);
            mTvTitle = (TextView) itemView.findViewById(com.baidu.ocr.ui.R.id.tv_title);
            //兑换价
            mTvJfPrice = (TextView) itemView.findViewById(R.id.tv_jf_price);
            //原价
            mTvOldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hot_item_all, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bean is held in a final local so the click handler uses this row's item. Example:
        // price "9.9" and credit "100" produce the text "9.9元+100积分".
        final InfoIndexFoot infoIndexFoot = mListMore.get(position);
        // loaderRectangle is used here, while the icon adapters use loader.
        ToolsImage.loaderRectangle(mContext, mListMore.get(position).getGoods_tbimage(), holder.mImgHot);
        //标题
        holder.mTvTitle.setText(mListMore.get(position).getGoods_name());
        //兑价换价
        holder.mTvJfPrice.setText(infoIndexFoot.getPrice()+"元+"+infoIndexFoot.getCredit()+"积分");
        //原价
        holder.mTvOldPrice.setText("零售价:¥"+infoIndexFoot.getGoods_old_price());
        // A click opens the detail screen for this row's goods id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toGoodsDetails(mContext, infoIndexFoot.getGoods_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListMore.size();
    }
}
