/*
 * Binds the goods inside one sign-in block; SignBlockAdapter fills it with a block's content list.
 * A percentage of zero marks an item sold out: the state label shows and the buy button turns grey
 * and disabled. Each bind rebuilds the tag chips, formats the cash-plus-points price and remaining
 * count, and loads the image through ToolsImage. A tap opens goods details through ToolsSkip
 * unless the item is sold out.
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
import com.velnemex.sign.info.InfoSign;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.List;

public class SignGoodsAdapter extends RecyclerView.Adapter<SignGoodsAdapter.ViewHolder> {
    private Context mContext;
    private List<InfoSign.BlocksBean.ContentBean> mContentBeans = new ArrayList<>();

    public SignGoodsAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<InfoSign.BlocksBean.ContentBean> data) {
        mContentBeans.clear();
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
        final InfoSign.BlocksBean.ContentBean contentBean = mContentBeans.get(position);
        // One percentage value drives both the progress bar and the sold-out styling below.
        holder.mProNum.setProgress(contentBean.getPercentage());
        if (contentBean.getPercentage() == 0) {
            holder.mTvState.setVisibility(View.VISIBLE);
            holder.mTvBuy.setBackgroundResource(R.drawable.grey_bg);
            holder.mTvBuy.setEnabled(false);
        } else {
            // The non-zero branch resets every sold-out change so a recycled holder does not keep
            // that look.
            holder.mTvState.setVisibility(View.GONE);
            holder.mTvBuy.setBackgroundResource(R.drawable.red_bg2);
            holder.mTvBuy.setEnabled(true);
        }

        // Old chips are removed first because the holder is reused; otherwise tags would pile up
        // across binds. getTags() must be non-null, and an empty list leaves no chips.
        holder.mLnTag.removeAllViews();
        for (int i = 0; i < contentBean.getTags().size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
            TextView mTvTag = view.findViewById(R.id.tv_tag);
            mTvTag.setText(contentBean.getTags().get(i));
            holder.mLnTag.addView(view);
        }

        // A price of 9.9 with 100 credits shows "¥9.9+100积分".
        holder.mTvPrice.setText("¥" + contentBean.getPrice() + "+" + contentBean.getCredit() + "积分");
        holder.mTvName.setText(contentBean.getGoods_name());
        // A num of 5 shows "剩余5件".
        holder.mTvNum.setText("剩余" + contentBean.getNum() + "件");
        ToolsImage.loaderRectangle(mContext,contentBean.getTbimage(), holder.mImgIcon);
        final String linkUrlIndex = contentBean.getLink_url();
        // The click is set on the whole row, which stays clickable even when the buy button is
        // disabled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sold-out items show the "商品已售罄" toast and return without opening details.
                if (contentBean.getPercentage() == 0) {
                    ToolsToast.showToast("商品已售罄");
                    return;
                }
                // The item's link URL is what is passed to toGoodsDetails.
                ToolsSkip.toGoodsDetails(mContext, linkUrlIndex);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContentBeans.size();
    }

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
