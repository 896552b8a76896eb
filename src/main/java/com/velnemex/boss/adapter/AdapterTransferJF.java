/*
 * Shows the point-transfer choices as rows of a title and a check image, where only the row at the
 * stored position gets the checked image. The caller owns the selection: a tap only reports the
 * row position to the listener. To move the check mark, the caller passes the list and the new
 * position back through setSelector.
 */
package com.velnemex.boss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.boss.info.InfoJFTransfer;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the point-transfer settings, one row each with a check mark on the chosen one; a tap on
 * a row goes to the listener.
 */
public class AdapterTransferJF extends RecyclerView.Adapter<AdapterTransferJF.ViewHolder> {

    public interface ItListener {
        void itemListener(int position);
    }

    /**
     * A private list, so later adds or removes on the caller's list do not show until setData is
     * called again.
     */
    private final List<InfoJFTransfer.ItemsBean> mList = new ArrayList<>();
    private final Context mContext;
    private ItListener mListener;
    /**
     * -1 means no row is checked. The value is never checked against the size, so a position past
     * the end simply checks nothing.
     */
    private int mSelected = -1;

    public AdapterTransferJF(Context context) {
        mContext = context;
    }

    public void setListener(ItListener listener) {
        mListener = listener;
    }

    public void setData(List<InfoJFTransfer.ItemsBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sets the position before setData so the full redraw already shows the new check. For
     * example, setSelector(list, 2) marks the third row and clears the old one.
     */
    public void setSelector(List<InfoJFTransfer.ItemsBean> list, int position) {
        mSelected = position;
        setData(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.receipt_channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvTitle.setText(mList.get(position).getTitle());
        holder.mImgCheck.setImageResource(position == mSelected ? R.drawable.jf_check : R.drawable.jf_uncheck);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.itemListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvTitle;
        private final ImageView mImgCheck;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_open_title);
            mImgCheck = itemView.findViewById(R.id.img_check);
        }
    }
}
