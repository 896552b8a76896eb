/*
 * Holds a list of address records for a RecyclerView and binds each one to a row showing the name,
 * phone, address text and a default marker, plus a check box when in selection mode. A non-empty
 * addressId passed to setData puts every row into selection mode: the check box replaces the
 * arrow, and the row whose id equals addressId is ticked. setData, remove and setDefault change
 * the list and then notify the view. setData and remove also report through the listener whether
 * the list is empty, so setOnItemClickListener has to be called before either of them. Clicks and
 * long presses go to that same listener.
 */
package com.velnemex.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.InfoMallAddress;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterMallAddress extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter. setData copies the given items into it, so later adds or removals on
     * the caller's list do not show here. getList hands out this same instance.
     */
    private ArrayList<InfoMallAddress> mList = new ArrayList<>();
    /**
     * Id of the address currently chosen. Empty or null means plain browsing mode rather than
     * selection mode.
     */
    private String addressId;
    private OnItemClickListener mListener;

    public void setData(String addressId, ArrayList<InfoMallAddress> list) {
        this.addressId = addressId;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
        isEmpty();
    }

    public void remove(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one have their bound position captured in click listeners, so
        // they are rebound. The check is made against the new size, so only removing the last
        // row skips the rebind, as no row moved into its place.
        if (position != mList.size()) {
            notifyItemRangeChanged(position, mList.size() - position);
        }
        isEmpty();
    }

    /**
     * Makes the row at position the only default. It clears the first other row found with the
     * flag set and stops there, so it expects at most one existing default. Example: rows 0 to 3
     * with row 1 default; setDefault(3) clears and refreshes row 1, then flags and refreshes row
     * 3. Called with the current default's index, it finds no other default, keeps that row set
     * and just rebinds it.
     */
    public void setDefault(int position) {
        InfoMallAddress info;
        final int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                Log.e("修改默认", "一样的" + i);
                continue;
            }
            info = mList.get(i);
            if (info.getUsad_default()) {
                info.setUsad_default(false);
                notifyItemChanged(i);
                Log.e("修改默认", "改掉以前的" + i);
                break;
            }
        }
        mList.get(position).setUsad_default(true);
        Log.e("修改默认", "设置现在的" + position);
        notifyItemChanged(position);
    }

    public ArrayList<InfoMallAddress> getList() {
        return mList;
    }

    /**
     * Reports emptiness through the listener with no null check, which is why the listener must be
     * set first.
     */
    private void isEmpty() {
        mListener.onListEmpty(mList.isEmpty());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mall_address, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder h = (Holder) holder;
        final InfoMallAddress data = mList.get(position);
        h.name.setText(data.getUsad_username());
        h.phone.setText(data.getUsad_phone());
        h.address.setText(data.getUsad_word());

        h.first.setVisibility(data.getUsad_default() ? View.VISIBLE : View.GONE);

        // Selection mode is decided on every bind from addressId, so calling setData with a
        // different id, which refreshes all rows, switches the mode.
        final boolean choose = !TextUtils.isEmpty(addressId);
        h.arrow.setVisibility(choose ? View.GONE : View.VISIBLE);
        h.check.setVisibility(choose ? View.VISIBLE : View.GONE);
        // Only the row whose id equals addressId is ticked. The box is disabled in Holder, so taps
        // fall through to the row's click listener.
        h.check.setChecked(TextUtils.equals(data.getUsad_id(), addressId));

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position, data);
            }
        });
        if (!choose) {
            h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemLongClick(position, data);
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView phone;
        final TextView address;
        final View first;
        final View arrow;
        final CheckBox check;

        public Holder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone);
            address = (TextView) itemView.findViewById(R.id.address);
            first = itemView.findViewById(R.id.first);

            arrow = itemView.findViewById(R.id.arrow);
            check = (CheckBox) itemView.findViewById(R.id.check);
            // Disabled so the box cannot toggle itself; its checked state only follows addressId
            // on each bind.
            check.setEnabled(false);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onListEmpty(boolean empty);

        void onItemClick(int position, InfoMallAddress info);

        void onItemLongClick(int position, InfoMallAddress info);
    }

}
