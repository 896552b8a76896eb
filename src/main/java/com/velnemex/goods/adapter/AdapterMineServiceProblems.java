/*
 * Shows the common-problems list for the 「我的服务」 screen, one title per row. setData replaces the
 * internal list and triggers a full rebind. Each Holder registers its click listener once, when it
 * is created. On a click it reads the holder's current adapter position and passes the view, that
 * position and the matching item to the OnItemListener given to the constructor.
 */
package com.velnemex.goods.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.goods.info.InfoMineServiceListProblem;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 「我的服务」常见问题适配器
 */
public class AdapterMineServiceProblems extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoMineServiceListProblem> mList;

    /**
     * Supplied once through the constructor and called on every row click, so it must not be null.
     */
    private OnItemListener mListener;

    public AdapterMineServiceProblems(OnItemListener l) {
        mListener = l;
        mList = new ArrayList<>();
    }

    /**
     * Clears before copying, so each call replaces the rows. Positions reported to the listener
     * refer to this latest list.
     */
    public void setData(List<InfoMineServiceListProblem> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wannoo_list_mine_service_problems, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder is cast straight to Holder, which holds because onCreateViewHolder only ever
        // creates that type.
        InfoMineServiceListProblem info = mList.get(position);

        ((Holder) holder).setData(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final TextView textName;

        /**
         * The click listener is set here rather than in onBindViewHolder, so it is created once
         * per holder and must look up the position when clicked.
         */
        Holder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.wannoo_list_mine_servce_service_problems_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 公共点击事件
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the row is being removed or the
                    // data is changing, and indexing mList with it would throw.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The item is read from mList at click time, so the listener gets the entry at
                    // the current position even after the row was recycled.
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        void setData(InfoMineServiceListProblem info) {

            textName.setText(info.getTitle());
        }
    }

}
