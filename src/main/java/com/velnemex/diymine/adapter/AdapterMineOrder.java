/*
 * Shows the BtnsBean entries whose display value is 1 as order rows: an icon loaded through
 * ToolsImage above a text label, in a single fixed layout. setData keeps the listener, rebuilds
 * the filtered list and refreshes. Each click sends the row view and its bean to that listener.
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
 * 订单
 */
public class AdapterMineOrder extends RecyclerView.Adapter<AdapterMineOrder.ViewHolder> {
    /**
     * Adapter-owned list of displayed entries, cleared before each refill so repeated setData
     * calls do not pile up rows.
     */
    private List<BtnsBean> mBeanOrderList = new ArrayList<>();
    private Context mContext;
    private ITAdapterItemListener mListener;

    public AdapterMineOrder(Context context) {
        this.mContext = context;
    }

    /**
     * Example: with display values 0, 1, 1, 1 the adapter shows three rows, starting from the
     * second entry.
     */
    public void setData(List<BtnsBean> list, ITAdapterItemListener listener) {
        this.mListener = listener;
        mBeanOrderList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDisplay() == 1) {
                mBeanOrderList.add(list.get(i));
            }
        }

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvOrderState;
        private final ImageView mImgIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvOrderState = (TextView)  itemView.findViewById(R.id.tv_text);
            mImgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always the order-row layout; viewType is not consulted, so every row shares it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_order_view_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The icon URL and the text come from the same list entry as the click payload below.
        ToolsImage.loader(mContext, mBeanOrderList.get(position).getImg(), holder.mImgIcon);

        holder.mTvOrderState.setText(mBeanOrderList.get(position).getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so this sends the bean that was at that
                // index when the row was bound.
                mListener.onAdapterItemListener(v, mBeanOrderList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeanOrderList.size();
    }
}
