/*
 * Shows system messages, each with send time, content, an optional reply link and a vertical stack
 * of one text row per Parm entry. setData replaces the adapter's own copy of the list and rebinds
 * all rows. setListener supplies the ITSystemMsgListener that receives the order id when a reply
 * link is tapped. Parm rows are built anew on every bind inside the holder's LinearLayout.
 */
package com.velnemex.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.wannoo.ToolsTime;
import com.velnemex.info.msg.InfoSystemMsg;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterSystemMsg extends RecyclerView.Adapter<AdapterSystemMsg.ViewHolder> {

    private Context mContext;
    private List<InfoSystemMsg> mSystemMsgList = new ArrayList<>();
    /**
     * Called from the reply click without a null check, so it has to be set before any visible
     * reply link can be tapped.
     */
    private ITSystemMsgListener mListener;

    public AdapterSystemMsg(Context context) {
        this.mContext = context;
    }

    public void setData(List<InfoSystemMsg> systemMsgList) {
        mSystemMsgList.clear();
        mSystemMsgList.addAll(systemMsgList);
        notifyDataSetChanged();
    }

    public void setListener(ITSystemMsgListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_system, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mTvTime.setText(ToolsTime.getTime2SH(mSystemMsgList.get(position).getMsg_send_time()));
        holder.mTvContent.setText(mSystemMsgList.get(position).getMsg_content());

        // An order id of "0" hides the reply link; TextUtils.equals is null-safe, so a null id
        // counts as different from "0" and the link stays visible.
        if (TextUtils.equals("0", mSystemMsgList.get(position).getMsg_order_id())) {
            holder.mTvReply.setVisibility(View.GONE);
        } else {
            holder.mTvReply.setVisibility(View.VISIBLE);
        }

        holder.mTvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemReply(mSystemMsgList.get(position).getMsg_order_id());
            }
        });

        List<String> parm = mSystemMsgList.get(position).getParm();
        if (parm != null && parm.size() > 0) {
            holder.mLnParm.setVisibility(View.VISIBLE);
            // Removing old children first is needed because holders are recycled; otherwise a row
            // would show its Parm entries after those of the last item bound here, so 2 old plus 3
            // new gives 5 rows.
            holder.mLnParm.removeAllViews();
            for (int i = 0; i < parm.size(); i++) {
                // Inflating with a null root drops the layout's own params, so addView gives each
                // row the LinearLayout's defaults; the cast requires the layout's root element to
                // be a TextView.
                TextView itemView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_msg_system_reply, null);
                itemView.setText(parm.get(i));
                holder.mLnParm.addView(itemView);
            }
        } else {
            holder.mLnParm.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mSystemMsgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvContent;
        private final TextView mTvTime;
        private final TextView mTvReply;
        private final LinearLayout mLnParm;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvReply = itemView.findViewById(R.id.tv_reply);
            mLnParm = itemView.findViewById(R.id.ln_parm);
        }
    }

    public interface ITSystemMsgListener {
        void itemReply(String orderId);
    }
}
