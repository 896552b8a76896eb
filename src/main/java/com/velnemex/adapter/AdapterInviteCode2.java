/*
 * Shows invite-code images from which one is selected: the selected cell gets a white background
 * and the others a transparent one. checkIndex starts at 0, so the first item shows as selected
 * before any click. Clicking a different cell refreshes the old one, marks the new one and reports
 * it to the listener.
 */
package com.velnemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.InfoInviteCode2;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 邀请码
 */
public class AdapterInviteCode2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;
    private final ArrayList<InfoInviteCode2> mList = new ArrayList<>();
    /**
     * Position of the selected cell. It starts at 0 and is not reset by setData.
     */
    private int checkIndex;

    public void setData(ArrayList<InfoInviteCode2> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_invite_code2, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        Holder holder = (Holder) viewHolder;
        final InfoInviteCode2 data = mList.get(position);
        holder.image.setImageResource(data.getImageId());
        holder.image.setBackgroundResource(
                checkIndex == position ? R.color.white : R.color.tran);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the already selected cell does nothing and does not call the
                // listener. checkIndex changes before the old row is rebound, so that row turns
                // transparent. The new cell is painted white directly rather than through a
                // rebind.
                if (checkIndex != position) {
                    notifyItemChanged(checkIndex);//刷新之前选中的
                    checkIndex = position;
                    holder.image.setBackgroundResource(R.color.white);
                    mListener.onItemClick(position, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, InfoInviteCode2 data);
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        public Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }
}
