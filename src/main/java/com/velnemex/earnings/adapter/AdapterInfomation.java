/*
 * Shows a list of article items in a RecyclerView. setData replaces the adapter's own list and
 * refreshes every row. onBindViewHolder fills a row's image, title and creation time from the item
 * at that position, and a tap on the row opens the item's jump_url through ToolsSkip. Because the
 * adapter keeps its own list, later changes to the list passed in do not reach the rows until
 * setData is called again.
 */
package com.velnemex.earnings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.earnings.info.InfoArticles;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;
import java.util.List;

public class AdapterInfomation extends RecyclerView.Adapter<AdapterInfomation.ViewHolder> {

    private Context mContext;

    /**
     * Owned by the adapter and never reassigned. setData copies entries into it, so it is never
     * null, and getItemCount is 0 until the first setData.
     */
    private List<InfoArticles.ListBean> mListBeans = new ArrayList<>();

    public AdapterInfomation(Context context) {
        this.mContext = context;
    }

    public void setData(List<InfoArticles.ListBean> mListBean) {
        mListBeans.clear();
        mListBeans.addAll(mListBean);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_infomation, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ToolsImage.loader(mContext, mListBeans.get(position).getImg(),holder.mImgInfo);
        holder.mTvInfoTitle.setText(mListBeans.get(position).getTitle());
        // The second text view shows the item's create_time.
        holder.mTvInfoDesc.setText(mListBeans.get(position).getCreate_time());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the item at the bound position only when tapped, so the list
                // must still hold that index at that time.
                ToolsSkip.toActivityByUrl(mContext,mListBeans.get(position).getJump_url());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvInfoTitle;
        private final TextView mTvInfoDesc;
        private final ImageView mImgInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvInfoTitle = itemView.findViewById(R.id.tv_info_title);
            mTvInfoDesc = itemView.findViewById(R.id.tv_info_desc);
            mImgInfo = itemView.findViewById(R.id.img_info);

        }
    }
}
