/*
 * Binds a list of search results to goods cards built from the hot_item_all layout, showing image,
 * name, cash price and retail price. A tap opens the goods detail screen for that item's dbgd_id.
 * setData replaces the whole list and redraws.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.indexjf.InfoSearch;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;
import java.util.List;

public class AdapterIndexMore extends RecyclerView.Adapter<AdapterIndexMore.ViewHolder> {
    private List<InfoSearch> mListMore = new ArrayList<>();
    private Context mContext;

    public AdapterIndexMore(Context context) {
        this.mContext = context;
    }

    public void setData(List<InfoSearch> info) {
        mListMore.clear();
        mListMore.addAll(info);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.hot_item_all, null);
        return new ViewHolder(view);
    }

    /**
     * Returns the default type, so every row shares one layout and one holder kind.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final InfoSearch infoSearch = mListMore.get(position);
        ToolsImage.loaderRround(mContext, mListMore.get(position).getDbgd_tbimage(), holder.mImgHot);
        holder.mTvTitle.setText(mListMore.get(position).getDbgd_name());
        // Only the cash price is shown, so a price of 9.9 reads "9.9元"; the retail line below is
        // prefixed with "零售价:¥".
        holder.mTvJfPrice.setText(infoSearch.getPrice() + "元");
        holder.mTvOldPrice.setText("零售价:¥" + infoSearch.getDbgd_price());
        // Set on every bind and bound to this row's item, so a recycled view always opens the
        // goods it is showing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toGoodsDetails(mContext, infoSearch.getDbgd_id());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListMore.size();
    }

    /**
     * Looks up the four views once per inflated card, so binding only sets text and images.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgHot;
        private final TextView mTvTitle;
        private final TextView mTvJfPrice;
        private final TextView mTvOldPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgHot = (ImageView) itemView.findViewById(R.id.img_hot);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvJfPrice = (TextView) itemView.findViewById(R.id.tv_jf_price);
            mTvOldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);
        }
    }
}
