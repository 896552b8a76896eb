/*
 * Shows one row per message with its send time formatted by ToolsTime, its content text and, in
 * the type view, the first Parm entry. setData replaces the adapter's own copy of the list and
 * rebinds all rows, and binding reads that copy by position. Rows have no click handling.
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
import com.velnemex.info.msg.InfoRichesMsg;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterRichesMsg extends RecyclerView.Adapter<AdapterRichesMsg.ViewHolder> {

    private Context mContext;
    private List<InfoRichesMsg> mRichesMsgList = new ArrayList<>();

    public AdapterRichesMsg(Context context) {
        this.mContext = context;
    }

    /**
     * Copies entries into the adapter-owned list; a null argument makes addAll throw, and an empty
     * one leaves zero rows.
     */
    public void setData(List<InfoRichesMsg> richesMsgList) {
        mRichesMsgList.clear();
        mRichesMsgList.addAll(richesMsgList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_riches, (ViewGroup) viewGroup.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTvTime.setText(ToolsTime.getTime2SH(mRichesMsgList.get(position).getMsg_send_time()));
        holder.mTvContent.setText(mRichesMsgList.get(position).getMsg_content());

        // Only index 0 of Parm is shown: for ["A", "B"] the type view gets "A" and "B" is ignored.
        // A null or empty Parm skips setting the type view at all.
        if (mRichesMsgList.get(position).getParm() != null && mRichesMsgList.get(position).getParm().size() > 0) {
            holder.mTvType.setText(mRichesMsgList.get(position).getParm().get(0));
        }
    }

    @Override
    public int getItemCount() {
        return mRichesMsgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvType;
        private final TextView mTvTime;
        private final TextView mTvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvType = itemView.findViewById(R.id.tv_type);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
