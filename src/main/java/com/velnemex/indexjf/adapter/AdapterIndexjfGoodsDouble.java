/*
 * Lists goods from InfoIndexBodyContent using a row layout with two slots, each with its own
 * image, name, price, state label and parent view. setData replaces the list and refreshes every
 * row. Each row binds the item at its position into the first slot's views, and a tap on the first
 * slot's parent opens goods details for that item's link url.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.indexjf.InfoIndexBodyContent;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;
import java.util.List;

public class AdapterIndexjfGoodsDouble  extends RecyclerView.Adapter<AdapterIndexjfGoodsDouble.ViewHolder> {
    private Context mContext;
    private List<InfoIndexBodyContent> mContentList=new ArrayList<>();
    public AdapterIndexjfGoodsDouble(Context mContext) {
        this.mContext=mContext;
    }
    public void setData(List<InfoIndexBodyContent> contents){
        mContentList.clear();
        // The contents are copied into this adapter's own list, so the caller's list object is not
        // kept.
        mContentList.addAll(contents);
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the layout's root element are not
        // applied.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_index_jf_goods_double, null);
        return new ViewHolder(inflate);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvPrice;
        private final TextView mTvPrice2;
        private final TextView mTvName;
        private final TextView mTvName2;
        private final ImageView mImageIcon;
        private final ImageView mImageIcon2;
        private final TextView mTvState;
        private final TextView mTvState2;
        private final LinearLayout mLnParent1;
        private final LinearLayout mLnParent2;
        public ViewHolder(View itemView) {
            super(itemView);
            mImageIcon=(ImageView) itemView.findViewById(R.id.img_icon);
            mTvName=(TextView) itemView.findViewById(R.id.tv_name);
            mTvPrice=(TextView) itemView.findViewById(R.id.tv_price);
            mTvState=(TextView) itemView.findViewById(R.id.tv_state);

            // The second slot's views are looked up here, but onBindViewHolder never sets them.
            mImageIcon2=(ImageView) itemView.findViewById(R.id.img_icon2);
            mTvName2=(TextView) itemView.findViewById(R.id.tv_name2);
            mTvPrice2=(TextView) itemView.findViewById(R.id.tv_price2);
            mTvState2=(TextView) itemView.findViewById(R.id.tv_state2);
            mLnParent1=(LinearLayout) itemView.findViewById(R.id.ln_parent1);
            mLnParent2=(LinearLayout) itemView.findViewById(R.id.ln_parent2);


        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // One item per row: the item count equals the list size, and position indexes the list
        // directly.
        final InfoIndexBodyContent ic1 = mContentList.get(position);

        holder.mTvName.setText(ic1.getGoods_name());
        holder.mTvPrice.setText("¥" + ic1.getPrice());
        ToolsImage.loader(ic1.getTbimage(), holder.mImageIcon);
        // The first slot's label shows when stock is null, empty or "0". Both branches set the
        // visibility, so a recycled row never keeps an old state.
        if (TextUtils.isEmpty(ic1.getStock())||TextUtils.equals("0",ic1.getStock())){
            holder.mTvState.setVisibility(View.VISIBLE);
        }else{
            holder.mTvState.setVisibility(View.GONE);

        }
        //第一项
        holder.mLnParent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //第一项
                ToolsSkip.toGoodsDetails(mContext, ic1.getLink_url());
            }
        });
    }
    @Override
    public int getItemCount() {
        return mContentList.size();
    }

}
