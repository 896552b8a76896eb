/*
 * Shows a list of notice messages, each row with a rounded banner image, start date, title and
 * content, and opens the row's jump URL when the row is tapped. Callers hand data in through
 * setData, which replaces the adapter's own list and rebinds every row. onBindViewHolder then
 * reads that list by position, and the click handler reads it again when it fires.
 */
package com.velnemex.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.msg.InfoNoticeMsg;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;
import java.util.List;

public class AdapterNoticeMsg extends RecyclerView.Adapter<AdapterNoticeMsg.ViewHolder> {
    private Context mContext;
    private List<InfoNoticeMsg> mNoticeMsgList = new ArrayList<>();

    public AdapterNoticeMsg(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the entries rather than keeping the caller's list, so later changes to that list show
     * only after another setData call; a null argument makes addAll throw.
     */
    public void setData(List<InfoNoticeMsg> noticeMsgList) {
        mNoticeMsgList.clear();
        mNoticeMsgList.addAll(noticeMsgList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The RecyclerView's parent is passed only so the layout params are resolved against it;
        // attachToRoot false leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_notice, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ToolsImage.loaderRround(mContext, mNoticeMsgList.get(position).getBanner(), holder.mImgBanner);
        holder.mTvTime.setText(mNoticeMsgList.get(position).getStart_date());
        holder.mTvTitle.setText(mNoticeMsgList.get(position).getTitle());
        holder.mTvContent.setText(mNoticeMsgList.get(position).getContent());

        // The listener captures the position from bind time and looks the item up when clicked,
        // passing its jump URL and title to ToolsSkip.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toActivityByUrl(mContext, mNoticeMsgList.get(position).getJump_url(), mNoticeMsgList.get(position).getTitle());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mNoticeMsgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTime;
        private final TextView mTvTitle;
        private final TextView mTvContent;
        private final ImageView mImgBanner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mImgBanner = itemView.findViewById(R.id.img_banner);
        }
    }
}
