/*
 * Binds a flat list of goods into the same sign_goods_item layout used by SignGoodsAdapter. The
 * data here comes from InfoSignList and uses dbgd_-prefixed fields. Each bind sets the progress
 * and buy-button state from the percentage, rebuilds the tag chips, and fills in price, name,
 * remaining count and image. A tap opens goods details by goods id unless the percentage is zero.
 */
package com.velnemex.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;
import com.velnemex.sign.info.InfoSignList;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.List;

public class SignGoodsListAdapter extends RecyclerView.Adapter<SignGoodsListAdapter.ViewHolder> {
    private Context mContext;
    private List<InfoSignList.GlistBean> mContentBeans = new ArrayList<>();

    public SignGoodsListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<InfoSignList.GlistBean> data) {
        mContentBeans.clear();
        // This copies into the adapter's own list: null fails, and empty clears the list.
        mContentBeans.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sign_goods_item, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final InfoSignList.GlistBean contentBean = mContentBeans.get(position);
        // The cast drops any fractional part, so 42.7 shows as 42. The zero test below uses the
        // uncast value, so 0.5 gives an empty bar but still counts as in stock.
        holder.mProNum.setProgress((int) contentBean.getPercentage());
        if (contentBean.getPercentage() == 0) {
            holder.mTvBuy.setBackgroundResource(R.drawable.grey_bg);
            holder.mTvBuy.setEnabled(false);
        } else {
            holder.mTvBuy.setBackgroundResource(R.drawable.red_bg2);
            holder.mTvBuy.setEnabled(true);
        }

        // Chips are cleared before adding because the holder is recycled. getTags() must be
        // non-null.
        holder.mLnTag.removeAllViews();
        for (int i = 0; i < contentBean.getTags().size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
            TextView mTvTag = view.findViewById(R.id.tv_tag);
            mTvTag.setText(contentBean.getTags().get(i));
            holder.mLnTag.addView(view);
        }

        // A price of 9.9 with 100 credits shows "¥9.9+100积分".
        holder.mTvPrice.setText("¥" + contentBean.getPrice() + "+" + contentBean.getCredit() + "积分");
        holder.mTvName.setText(contentBean.getDbgd_name());
        // A dbgd_num of 5 shows "剩余5件".
        holder.mTvNum.setText("剩余" + contentBean.getDbgd_num() + "件");
        ToolsImage.loaderRectangle(mContext,contentBean.getDbgd_tbimage(), holder.mImgIcon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row stays clickable when sold out, so this check shows the toast and stops
                // navigation.
                if (contentBean.getPercentage() == 0) {
                    ToolsToast.showToast("商品已售罄");
                    return;
                }
                // The goods are opened by their dbgd id rather than by a link URL.
                ToolsSkip.toGoodsDetails(mContext, contentBean.getDbgd_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContentBeans.size();
    }

    /**
     * The holder finds the same view ids as SignGoodsAdapter's holder because both inflate
     * sign_goods_item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgIcon;
        private final LinearLayout mLnTag;
        private final TextView mTvName;
        private final TextView mTvPrice;
        private final ProgressBar mProNum;
        private final TextView mTvNum;
        private final TextView mTvBuy;
        private final TextView mTvState;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgIcon = itemView.findViewById(R.id.img_icon);
            mLnTag = itemView.findViewById(R.id.ln_tag_parent);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mProNum = itemView.findViewById(R.id.pro_num);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvBuy = itemView.findViewById(R.id.tv_buy);
            mTvState = itemView.findViewById(R.id.tv_state);
        }
    }
}
