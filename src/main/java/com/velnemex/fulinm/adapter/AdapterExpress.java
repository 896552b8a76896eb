/*
 * Renders express tracking messages as a vertical timeline. Each row shows two time strings, the
 * message text, a flag icon and a connector line. setList replaces the adapter's copy of the
 * messages and rebinds every row. The first position gets the flm_exp flag and every later one the
 * grey flag, and only the last position hides its connector line, so the timeline stops at the
 * final entry.
 */
package com.velnemex.fulinm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.fulinm.info.InfoExpress;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterExpress extends RecyclerView.Adapter<AdapterExpress.ViewHolder> {
    private Context mContext;
    private List<InfoExpress.ExpMessagesBean> mExpMessagesBeanList = new ArrayList<>();

    public AdapterExpress(Context context) {
        this.mContext = context;
    }

    /**
     * Clears first and then copies every message in; an empty list shows no rows.
     */
    public void setList(List<InfoExpress.ExpMessagesBean> list) {
        this.mExpMessagesBeanList.clear();
        this.mExpMessagesBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.flm_express_item, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Position 0 is the first message in the order the caller supplied; the adapter never
        // sorts, so the caller's ordering decides which entry is highlighted.
        if (position == 0) {
            holder.mImgFlag.setImageResource(R.drawable.flm_exp);
        } else {
            holder.mImgFlag.setImageResource(R.drawable.flm_exp_grey);
        }
        // getTime() must return a non-null object for every message, because its T1 and T2 values
        // are read directly into two separate views.
        holder.mTvTime1.setText(mExpMessagesBeanList.get(position).getTime().getT1());
        holder.mTvTime2.setText(mExpMessagesBeanList.get(position).getTime().getT2());
        holder.mTvContent.setText(mExpMessagesBeanList.get(position).getContext());
        // With 3 messages, position 2 hides the line while positions 0 and 1 show it. With a
        // single message, that one row gets the flm_exp flag and also hides its line. Setting
        // VISIBLE in the other branch is needed because a recycled row may still have its line
        // hidden.
        if (position == mExpMessagesBeanList.size() - 1) {
            holder.mTvLine.setVisibility(View.GONE);
        } else {
            holder.mTvLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mExpMessagesBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTime1;
        private final TextView mTvTime2;
        private final ImageView mImgFlag;
        private final TextView mTvContent;
        private final TextView mTvLine;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvTime1 = itemView.findViewById(R.id.tv_time1);
            mTvTime2 = itemView.findViewById(R.id.tv_time2);
            mImgFlag = itemView.findViewById(R.id.img_flag);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvLine = itemView.findViewById(R.id.tv_line);

        }
    }
}
