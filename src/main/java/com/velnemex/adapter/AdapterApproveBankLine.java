/*
 * Shows a scrollable list of bank-line entries, one full name per row, and reports which one the
 * user taps. setData copies the given entries into the adapter's own list and redraws every row.
 * Each bound row's name view then forwards that entry's bank number and full name to the listener
 * registered with setOnItemClickListener.
 */
package com.velnemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.InfoApproveBankLine;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 联行号选择 - 联行号列表
 */
public class AdapterApproveBankLine extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener mListener;
    /**
     * Holds the references passed to setData in the adapter's own list, so later changes to the
     * caller's list are not seen until setData runs again.
     */
    private ArrayList<InfoApproveBankLine> mList = new ArrayList<>();

    public void setData(ArrayList<InfoApproveBankLine> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_approve_bank_line, parent, false);

        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Holder myHholder = (Holder) holder;

        // Captured by the click handler below, so a tap reports the entry this row was last bound
        // to.
        final InfoApproveBankLine data = mList.get(position);

        myHholder.textName.setText(data.getMech_fullname());


        myHholder.textName.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  mListener.onItemClick(data.getBank_number(), data.getMech_fullname());
              }
          }

        );

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }




    private class Holder extends RecyclerView.ViewHolder {

        final TextView textName;

        public Holder(View view) {
            super(view);

            textName = (TextView) view.findViewById(R.id.name);


        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String  bankNumber,String mech_fullname);
    }


}
