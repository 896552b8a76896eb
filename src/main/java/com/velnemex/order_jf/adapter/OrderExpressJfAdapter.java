/*
 * Shows shipment tracking entries in a RecyclerView, one row per trace with its station text and
 * time. The caller passes a new list through setData, which replaces the adapter's own list and
 * redraws every row. While binding, the first row gets a green dot and green text, and every other
 * row is grey, so the top entry stands out.
 */
package com.velnemex.order_jf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoOrderExpressJf;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流查询
 */
public class OrderExpressJfAdapter extends RecyclerView.Adapter<OrderExpressJfAdapter.ViewHolder> {

    /**
     * The adapter owns this list and setData copies entries into it, so later changes to the
     * caller's list only show up after setData is called again.
     */
    private List<InfoOrderExpressJf.TracesBean> mTracesBean = new ArrayList<>();
    private Context mContext;

    public OrderExpressJfAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * This is a full replace followed by a full redraw, so even a one-entry change rebinds every
     * row, and an empty list leaves the view blank.
     */
    public void setData(List<InfoOrderExpressJf.TracesBean> tracesBean) {
        mTracesBean.clear();
        mTracesBean.addAll(tracesBean);
        notifyDataSetChanged();
    }


    @Override
    public OrderExpressJfAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_order_express_item, (ViewGroup) parent.getParent(), false);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(OrderExpressJfAdapter.ViewHolder holder, int position) {
        // Both branches set all three views, so a recycled holder never keeps the highlight or
        // grey styling from the row it showed before.
        if (holder.getLayoutPosition() == 0) {

            holder.mTextCircle.setBackground(mContext.getResources().getDrawable(R.drawable.circle_greentitle));
            holder.mTextContext.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_green));
            holder.mTextTime.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_green));

        } else {

            holder.mTextCircle.setBackground(mContext.getResources().getDrawable(com.velnemex.base.R.drawable.circle_graytitle));
            holder.mTextContext.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_grey_text));
            holder.mTextTime.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_grey_text));
        }

        // Concatenating with an empty string turns the value into text, so a null field is shown
        // as the word "null" instead of failing in setText.
        holder.mTextContext.setText(mTracesBean.get(position).getAcceptStation() + "");
        holder.mTextTime.setText(mTracesBean.get(position).getAcceptTime() + "");
    }

    @Override
    public int getItemCount() {
        return mTracesBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextContext;
        private final TextView mTextTime;
        private final TextView mTextCircle;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextContext = itemView.findViewById(R.id.text_context);
            mTextCircle = itemView.findViewById(R.id.text_circle);
            mTextTime = itemView.findViewById(R.id.text_time);

        }
    }
}
