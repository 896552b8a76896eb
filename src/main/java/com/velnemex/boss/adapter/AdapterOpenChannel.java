/*
 * Lists channel items in a RecyclerView, each row showing a name and a status text coloured by
 * that status. A tap forwards the item's code to the listener.
 */
package com.velnemex.boss.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.boss.info.InfoOpenChannel;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterOpenChannel extends RecyclerView.Adapter<AdapterOpenChannel.ViewHolder> {

    private List<InfoOpenChannel.ItemListBean> mItemList = new ArrayList<>();
    private ITListener mListener;
    private Context    mContext;

    public AdapterOpenChannel(Context context) {
        mContext = context;
    }

    /**
     * Copies the given list into mItemList and redraws; the argument must not be null.
     */
    public void setData(List<InfoOpenChannel.ItemListBean> statusListBeans) {
        mItemList.clear();
        mItemList.addAll(statusListBeans);
        notifyDataSetChanged();
    }

    public void setListener(ITListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the RecyclerView's parent without attaching it, so that view only
        // supplies the item's layout parameters.
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_open_channel,
                        (ViewGroup) parent.getParent(), false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvName.setText(mItemList.get(position).getName());
        holder.mTvState.setText(mItemList.get(position).getIsset());

        // The status is blue only when the isset text equals 已填写 exactly; any other text,
        // including null, is grey.
        if (TextUtils.equals("已填写", mItemList.get(position).getIsset())) {
            holder.mTvState.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.blue));

        } else {
            holder.mTvState.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color
                    .grey_99));
        }


        // At click time the item is looked up by the bound position, and its code is sent to
        // itemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemClick(mItemList.get(position).getCode());
            }
        });

    }


    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvName;
        private final TextView mTvState;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvState = itemView.findViewById(R.id.tv_state);

        }
    }

    /**
     * Receives the code of the tapped item; setListener must be called before any tap.
     */
    public interface ITListener {
        void itemClick(String code);
    }


}
