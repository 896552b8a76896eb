/*
 * Shows a list of any item type as single text rows, leaving both the text of each row and the
 * reaction to a tap to the OnTextItemListener. setData replaces the whole list and redraws, and
 * each holder looks up the tapped item by its adapter position at tap time.
 */
package com.velnemex.order_jf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTextClick<E> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<E> mList;
    private OnTextItemListener<E> mListener;

    public AdapterTextClick(OnTextItemListener listener) {
        mList = new ArrayList<>();
        mListener = listener;
    }

    public void setData(List<E> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wannoo_list_text_click, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder hold = (Holder)holder;
        E item = mList.get(position);
        // The listener writes the text; the adapter itself only inflates the row and looks up the
        // item.
        mListener.setText(hold.text, item);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final TextView text;

        public Holder(@NonNull View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.wannoo_list_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a row that is being removed gives NO_POSITION and is dropped
                    // instead of being used as an index into mList.
                    int po = getAdapterPosition();
                    if (po == RecyclerView.NO_POSITION) return;
                    mListener.click(v, po, mList.get(po));
                }
            });
        }

    }



    /**
     * setText runs on every bind and click on every tap, each with the item at that row's
     * position.
     */
    public interface OnTextItemListener<V> {
        void setText(TextView textView, V v);
        void click(View v, int position, V item);
    }

}
