/*
 * Shows order messages, one row per entry, with the send time formatted by ToolsTime, the order
 * number, up to three positional Parm values, a remark, and an action button whose text and jump
 * URL come from the message. setData replaces the adapter's own copy of the list and rebinds all
 * rows. onBindViewHolder reads that copy by position, and the button's click handler reads it
 * again when it fires to open the jump URL.
 */
package com.velnemex.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.wannoo.ToolsTime;
import com.velnemex.info.msg.InfoOrderMsg;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;
import java.util.List;

public class AdapterOrderMsg extends RecyclerView.Adapter<AdapterOrderMsg.ViewHolder> {
    private Context mContext;
    private List<InfoOrderMsg> mOrderMsgList = new ArrayList<>();

    public AdapterOrderMsg(Context context) {
        this.mContext = context;
    }

    /**
     * Clears and refills the internal list from the argument, so the caller keeps ownership of its
     * own list; notifyDataSetChanged makes every visible row rebind.
     */
    public void setData(List<InfoOrderMsg> orderMsgList) {
        mOrderMsgList.clear();
        mOrderMsgList.addAll(orderMsgList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_order, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mTvTime.setText(ToolsTime.getTime2SH(mOrderMsgList.get(position).getMsg_send_time()));
        // String concatenation turns a null order number into the text "null" after the label.
        holder.mTvOrderNum.setText("订单编号:" + mOrderMsgList.get(position).getOrder_no());

        // Parm is positional: index 0 is money, 1 actual money, 2 type. Each view is cleared
        // first and filled only if its index exists, so a list of two leaves the type view
        // empty.
        holder.mTvMoney.setText("");
        holder.mTvActualMoney.setText("");
        holder.mTvType.setText("");
        // The clearing above matters because holders are recycled: without it, a row whose Parm is
        // null or shorter would keep money or type text from the row last bound to this holder.
        if (mOrderMsgList.get(position).getParm() != null && mOrderMsgList.get(position).getParm().size() > 0) {
            holder.mTvMoney.setText(mOrderMsgList.get(position).getParm().get(0));
            if (mOrderMsgList.get(position).getParm().size() > 1) {
                holder.mTvActualMoney.setText(mOrderMsgList.get(position).getParm().get(1));
                if (mOrderMsgList.get(position).getParm().size() > 2) {
                    holder.mTvType.setText(mOrderMsgList.get(position).getParm().get(2));
                }
            }
        }

        // Appending an empty string forces a String, so a null remark shows as "null" instead of
        // clearing the view.
        holder.mTvTip.setText(mOrderMsgList.get(position).getRemark() + "");

        holder.mTvButton.setText(mOrderMsgList.get(position).getButton());
        // Only the button is clickable here, and the jump URL is passed without a title; the
        // position captured at bind time is used to fetch the item on click.
        holder.mTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toActivityByUrl(mContext, mOrderMsgList.get(position).getJump_url());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOrderMsgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTime;
        private final TextView mTvOrderNum;
        private final TextView mTvMoney;
        private final TextView mTvActualMoney;
        private final TextView mTvType;
        private final TextView mTvTip;
        private final TextView mTvButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvOrderNum = itemView.findViewById(R.id.tv_order_num);
            mTvMoney = itemView.findViewById(R.id.tv_money);
            mTvActualMoney = itemView.findViewById(R.id.tv_actual_money);
            mTvType = itemView.findViewById(R.id.tv_type);
            mTvTip = itemView.findViewById(R.id.tv_tip);
            mTvButton = itemView.findViewById(R.id.tv_button);
        }
    }
}
