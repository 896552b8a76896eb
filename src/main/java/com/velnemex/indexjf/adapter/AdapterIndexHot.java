/*
 * Binds a list of goods to RecyclerView cards showing image, name, price and retail price, and
 * opens the goods detail screen on a tap. The flag given at construction picks both the card
 * layout and the price text. "all" uses hot_item_all and shows cash plus points; any other value
 * uses hot_item and shows cash only. setData replaces the list and redraws.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.indexjf.InfoIndexGoodsHot;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;

public class AdapterIndexHot extends RecyclerView.Adapter<AdapterIndexHot.ViewHolder> {
    private ArrayList<InfoIndexGoodsHot.GlistBean> mListHot = new ArrayList<>();
    private Context mContext;
    /**
     * Compared with TextUtils.equals, so a null flag takes the non-"all" path.
     */
    private String mFlag;

    public AdapterIndexHot(Context context, String flag) {
        this.mContext = context;
        this.mFlag = flag;
    }

    public void setData(ArrayList<InfoIndexGoodsHot.GlistBean> hot) {
        mListHot.clear();
        mListHot.addAll(hot);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (TextUtils.equals("all", mFlag)) {
             view = LayoutInflater.from(mContext).inflate(R.layout.hot_item_all, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.hot_item, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final InfoIndexGoodsHot.GlistBean glistBean = mListHot.get(position);
        ToolsImage.loaderRround(mContext, mListHot.get(position).getDbgd_tbimage(), holder.mImgHot);
        holder.mTvTitle.setText(mListHot.get(position).getDbgd_name());
        // With a price of 9.9 and a credit of 100, the "all" card reads "9.9元+100积分" and any other
        // card reads "9.9元".
        if (TextUtils.equals("all", mFlag)) {
            holder.mTvJfPrice.setText(glistBean.getPrice() + "元+" + glistBean.getCredit() + "积分");
        } else {
            holder.mTvJfPrice.setText(glistBean.getPrice() + "元");
        }
        holder.mTvOldPrice.setText("零售价:¥" + glistBean.getDbgd_price());
        // The listener is reset on every bind and captures this row's item, so a recycled view
        // opens the goods it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsSkip.toGoodsDetails(mContext,glistBean.getDbgd_id());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListHot.size();
    }




    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgHot;
        private final TextView mTvTitle;
        private final TextView mTvJfPrice;
        private final TextView mTvOldPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both layouts must define these four ids, because the same holder serves either one.
            mImgHot = (ImageView) itemView.findViewById(R.id.img_hot);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvJfPrice = (TextView) itemView.findViewById(R.id.tv_jf_price);
            mTvOldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);
        }
    }
}
