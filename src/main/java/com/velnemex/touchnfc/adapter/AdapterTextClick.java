/*
 * Shows a list of single text rows where the caller decides both how each item is shown and what a
 * tap does. The one OnTextItemListener given at construction is called on every bind with the
 * row's TextView and item, and on a tap with the view, the current position and the item. setData
 * replaces the held items, and passing null just empties the list.
 */
package com.velnemex.touchnfc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击文本的RecyclerView适配器
 *
 * @param <E> 点击文本所对应的数据类型
 */
public class AdapterTextClick<E> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 文本项的点击事件监听器
     *
     * @param <V> 数据的类型
     */
    public interface OnTextItemListener<V> {
        /**
         * 设置文本属性的回调
         *
         * @param view 文本控件
         * @param data 文本数据
         */
        void setText(TextView view, V data);

        /**
         * 事件的点击时回调
         *
         * @param view 被点击的文本控件
         * @param pos  点击控件的位置
         * @param data 点击的数据
         */
        void click(View view, int pos, V data);
    }

    private OnTextItemListener<E> mListener;
    private ArrayList<E> mList = new ArrayList<>();

    public AdapterTextClick(OnTextItemListener<E> listener) {
        super();
        this.mListener = listener;
    }

    /**
     * Null data leaves the list empty, so getItemCount returns 0 and no rows show.
     */
    public void setData(List<E> data) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.wannoo_list_text_click, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates Holder instances.
        Holder h = (Holder) holder;
        E e = mList.get(position);
        // The adapter sets no text of its own; all formatting is left to the listener.
        mListener.setText(h.text, e);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        public Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.wannoo_list_text);
            // The click handler is set once per holder. The position is read when the tap happens
            // rather than fixed at bind time, so it stays right after items move.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION is returned while the holder has no current place in the data,
                    // for example after setData and before the next layout, so that tap is
                    // dropped.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mListener.click(view, pos, mList.get(pos));
                }
            });
        }
    }
}
