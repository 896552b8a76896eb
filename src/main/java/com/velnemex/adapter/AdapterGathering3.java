/*
 * Lists the collecting ways in a RecyclerView, one row per item showing its word, and reports the
 * tapped item itself, not its position, to the listener.
 */
package com.velnemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.InfoGathering3Item;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款方式列表
 */
public class AdapterGathering3 extends RecyclerView.Adapter<AdapterGathering3.Holder> {

    /**
     * The adapter's own list. setData copies the given items in, so later changes to the caller's
     * list do not change the rows.
     */
    private ArrayList<InfoGathering3Item> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(List<InfoGathering3Item> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_gathering3_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each bind replaces the row's click listener, so a reused holder always reports the item
        // it is currently bound to.
        final InfoGathering3Item data = mList.get(position);
        holder.name.setText(data.getWord());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the rows are bound;
                // without one, taps do nothing.
                if (mListener != null) {
                    mListener.onItemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the name view, found once per inflated row, so binding does not search the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {

        final TextView name;

        Holder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.list_gathering3_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(InfoGathering3Item item);
    }
}
