package com.velnemex.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.upgrade.InfoUpgrade;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gifts of the chosen way to open the membership, a tick on the checked ones; a tap picks one.
 */
public class AdapterUpgradeGift extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<InfoUpgrade.OpentypeBean.GiftBean> mList = new ArrayList<>();
    private final Context mContext;
    private ITUpgradeListener mListener;

    public AdapterUpgradeGift(Context context) {
        mContext = context;
    }

    public void setData(List<InfoUpgrade.OpentypeBean.GiftBean> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(ITUpgradeListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(mContext);
        text.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InfoUpgrade.OpentypeBean.GiftBean item = mList.get(position);
        ((TextView) holder.itemView).setText((item.isCheck() ? "✓ " : "") + item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
