/*
 * Base adapter for lists with one string per row. Data is copied in through setData, each row is a
 * padded TextView made in code, and a subclass only supplies the text for an item.
 */
package com.velnemex.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The gold-member page's lists: one text a row; a tap tells the listener the row.
 */
public abstract class AdapterUpgradeText<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> mList = new ArrayList<>();
    private final Context mContext;
    private ITUpgradeListener mListener;

    AdapterUpgradeText(Context context) {
        mContext = context;
    }

    /**
     * Copies the caller's list instead of keeping it, so later changes to that list don't show
     * until setData runs again. A null list empties the adapter, and notifyDataSetChanged redraws
     * every row.
     */
    public void setData(List<T> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(ITUpgradeListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(mContext);
        // Padding is in pixels, 24 on every side.
        text.setPadding(24, 24, 24, 24);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView).setText(text(mList.get(position)));
        // Set again on every bind, replacing the old listener. With no listener set, a tap does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Package-private, so only subclasses in this package can supply row text.
     */
    abstract String text(T item);
}
