/*
 * Displays a set of text tabs and highlights the one at the position given to setData. A tap
 * reports the tapped position through ItTabListner but does not move the highlight; the highlight
 * changes only when setData is called again with a new position. setListener must have been called
 * before any tab is tapped.
 */
package com.velnemex.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTabGrid extends RecyclerView.Adapter<AdapterTabGrid.ViewHolder> {
    private Context mContext;
    private List<String> mTitleList = new ArrayList<>();
    private ItTabListner mItTabListner;
    private int mSelectPos;

    public AdapterTabGrid(Context context) {
        mContext = context;
    }

    /**
     * The selected index is not checked against the list size; a value outside 0 to size-1 simply
     * leaves no tab highlighted.
     */
    public void setData(List<String> list, int postion) {
        mSelectPos = postion;
        mTitleList.clear();
        mTitleList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(ItTabListner listner) {
        mItTabListner = listner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout parameters come from the RecyclerView's parent rather than from the RecyclerView
        // itself, and attach is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_tab_flow_item, ((ViewGroup) parent.getParent()), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mTitleList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItTabListner is used without a null check, so setListener must have run first.
                mItTabListner.setTabPosition(position);
            }
        });
        // Both branches set the state, so a recycled item does not keep a stale highlight.
        if (position == mSelectPos) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mTitleList.size();
    }

    /**
     * Keeps no child references; onBindViewHolder casts itemView to TextView, so the item layout's
     * root has to be a TextView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItTabListner {
        void setTabPosition(int position);
    }
}
