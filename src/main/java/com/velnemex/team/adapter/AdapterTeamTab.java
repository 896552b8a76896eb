/*
 * Renders each TabBean as a tappable label and hands taps to a listener by position. setData
 * copies the given list into the adapter's own list and redraws every row, so later changes to the
 * caller's list are not seen until setData runs again. Each bind reads the bean's check flag to
 * choose text colour and background. To move the highlight, the caller changes the flags and
 * passes the list in again.
 */
package com.velnemex.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;
import com.velnemex.team.TabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The team screen's tab strip: one tab a TabBean, the checked one highlighted; a tap goes to the
 * listener, which turns the pager.
 */
public class AdapterTeamTab extends RecyclerView.Adapter<AdapterTeamTab.ViewHolder> {

    public interface ITListener {
        void onItemListener(int position);
    }

    /**
     * Owned by the adapter and only replaced through setData, so counting and binding never touch
     * the caller's list directly.
     */
    private final List<TabBean> mList = new ArrayList<>();
    private final Context mContext;
    private ITListener mListener;

    public AdapterTeamTab(Context context) {
        mContext = context;
    }

    public void setListener(ITListener listener) {
        mListener = listener;
    }

    public void setData(List<TabBean> list) {
        mList.clear();
        mList.addAll(list);
        // Full refresh, because any number of tabs may have changed their check flag, not just one
        // row.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TabBean tab = mList.get(position);
        holder.mTvTab.setText(tab.getTabName());
        holder.mTvTab.setTextColor(mContext.getResources().getColor(tab.isCheck() ? R.color.wannoo_white : R.color.grey_66));
        holder.mTvTab.setBackgroundResource(tab.isCheck() ? R.drawable.tab_flow_item_cate_check : R.drawable.tab_flow_item_cate_uncheck);
        holder.mTvTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and read at tap time. With none set, taps do nothing.
                // The position is the one this row was bound with.
                if (mListener != null) mListener.onItemListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvTab;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTab = itemView.findViewById(R.id.tv_cate);
        }
    }
}
