/*
 * Shows goods from InfoIndexBodyContent one per row, each with its name, a price prefixed with ¥,
 * an image and a state label. setData replaces the whole list and refreshes every row, and tapping
 * a row opens goods details for that item's link url.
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

import com.velnemex.info.indexjf.InfoIndexBodyContent;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;
import java.util.List;

public class AdapterIndexjfGoods extends RecyclerView.Adapter<AdapterIndexjfGoods.ViewHolder>  {
    private Context mContext;
    private List<InfoIndexBodyContent> mContentList=new ArrayList<>();
    public AdapterIndexjfGoods(Context mContext) {
        this.mContext=mContext;
    }
    public void setData(List<InfoIndexBodyContent> contents){
        // The contents are copied into this adapter's own list, so the caller's list object is not
        // kept.
        mContentList.clear();
        mContentList.addAll(contents);
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the layout's root element are not
        // applied.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_index_jf_goods, null);
        return new ViewHolder(inflate);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvPrice;
        private final TextView mTvName;
        private final ImageView mImageIcon;
        private final TextView mTvState;
        public ViewHolder(View itemView) {
            super(itemView);
            mImageIcon=(ImageView) itemView.findViewById(R.id.img_icon);
            mTvName=(TextView) itemView.findViewById(R.id.tv_name);
            mTvPrice=(TextView) itemView.findViewById(R.id.tv_price);
            mTvState=(TextView) itemView.findViewById(R.id.tv_state);


        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final InfoIndexBodyContent ic = mContentList.get(position);
        holder.mTvName.setText(ic.getGoods_name());
        holder.mTvPrice.setText("¥" + ic.getPrice());
        ToolsImage.loader(ic.getTbimage(), holder.mImageIcon);
        // A new listener is set on every bind, capturing the item for this position so that
        // recycled rows open the right goods.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toGoodsDetails(mContext, ic.getLink_url());
            }
        });
        // The label shows when stock is null, empty or "0". Both branches set the visibility, so a
        // recycled row never keeps the previous item's state.
        if (TextUtils.isEmpty(ic.getStock())||TextUtils.equals("0",ic.getStock())){
            holder.mTvState.setVisibility(View.VISIBLE);
        }else{
            holder.mTvState.setVisibility(View.GONE);
        }

    }
    @Override
    public int getItemCount() {
        return mContentList.size();
    }

}
