/*
 * Shows the BtnsBean entries whose display value is 1 as recommend rows, each an icon and a text
 * label, in the same row layout the account adapter uses for type "1". setData stores the
 * listener, rebuilds the filtered list and refreshes the RecyclerView. A click reports the row
 * view and its bean to that listener.
 */
package com.velnemex.diymine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

/**
 *推荐
 */
public class AdapterMineRecommend extends RecyclerView.Adapter<AdapterMineRecommend.ViewHolder> {
    /**
     * Holds only the entries kept by the display filter, and is rebuilt by every setData call.
     */
    private List<BtnsBean> mRecommendList = new ArrayList<>();
    private Context mContext;
    private ITAdapterItemListener mListener;

    public AdapterMineRecommend(Context context) {
        this.mContext = context;
    }

    /**
     * The listener is replaced on every call. Example: display values 1, 0 give one row, the first
     * entry.
     */
    public void setData(List<BtnsBean> list, ITAdapterItemListener listener) {
        this.mListener = listener;
        mRecommendList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDisplay() == 1) {
                mRecommendList.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvRecommState;
        private final ImageView mImgRecommIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvRecommState = (TextView) itemView.findViewById(R.id.tv_text);
            mImgRecommIcon = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is fixed and shared with the account and member adapters, so every
        // recommend row has the same look.
        View view = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_account_view_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The image is loaded into the holder's icon on each bind, so a reused holder gets the
        // current entry's picture.
        ToolsImage.loader(mContext, mRecommendList.get(position).getImg(), holder.mImgRecommIcon);

        holder.mTvRecommState.setText(mRecommendList.get(position).getText());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bean at the position captured when the row was bound.
                mListener.onAdapterItemListener(v, mRecommendList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecommendList.size();
    }
}
