/*
 * Shows a flat list of InfoGatheringUnionpay entries, one text row per entry holding its
 * description. setData replaces the whole list and redraws. A tap on a row's text passes that
 * entry's id, description, phone and bank id to the listener stored by setOnItemClickListener,
 * which has to be set before any row is tapped.
 */
package com.velnemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.InfoGatheringUnionpay;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterGatheringUnionpay
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoGatheringUnionpay> mList = new ArrayList<>();

    /**
     * Copies the given entries into mList instead of keeping the caller's list, so later changes
     * to that list reach the adapter only through another setData call.
     */
    public void setData(ArrayList<InfoGatheringUnionpay> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_gathering_unionpay, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        Holder h = (Holder) holder;

        final InfoGatheringUnionpay data = mList.get(position);

        h.textName.setText(data.getDesc());

        // The handler uses the entry captured for this bind, so a recycled row reports the entry
        // it was last bound to.
        h.textName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(data.getId(), data.getDesc(),
                        data.getPhone_no(), data.getBk_id());
            }
        });

        // The separator is hidden only on the first row, so with three rows lines show above rows
        // 1 and 2.
        h.line.setVisibility(0 == position ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final TextView textName;
        final View line;

        public Holder(View v) {
            super(v);
            textName = (TextView) v.findViewById(R.id.name);
            line = v.findViewById(R.id.line);
        }
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(String id, String desc, String phone, String bankId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
