/*
 * Lists saved cards, with one footer row that is always last. The footer shows an empty-state text
 * only when the list is empty and always has a bottom button. Card rows and footer report taps
 * through one callback: the card's position and id for a card, or a negative code with an empty id
 * for the footer. removeData keeps rows correct after deletion.
 */
package com.velnemex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoCredit;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 信用卡列表
 */

public class AdapterCredit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private ArrayList<InfoCredit> mList = new ArrayList<>();
    /**
     * Tracks whether the last setData or removeData left no cards. It decides whether the footer's
     * empty-state text is visible.
     */
    private boolean isEmpty;

    public void setData(ArrayList<InfoCredit> list) {
        mList.clear();
        mList.addAll(list);
        isEmpty = mList.isEmpty();
        notifyDataSetChanged();
    }

    /**
     * Removing the last card rebinds everything so the footer shows its empty text. Otherwise the
     * rows below the removed one are rebound too, because their click listeners captured their old
     * positions. Example: with 5 cards, removing position 1 leaves 4 cards, then
     * notifyItemRangeChanged(1, 3) rebinds positions 1 to 3.
     */
    public void removeData(int position) {
        mList.remove(position);
        if (mList.isEmpty()) {
            isEmpty = true;
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            if (position != mList.size()) {
                notifyItemRangeChanged(position, mList.size() - position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mList.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_BODY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_FOOT) {
            view = inflater.inflate(R.layout.list_credit_foot, parent, false);
            return new FootHolder(view);
        } else {
            view = inflater.inflate(R.layout.list_credit, parent, false);
            return new Holder(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder holder = (FootHolder) holder1;
            // The text stays GONE while any card is present.
            holder.text.setVisibility(isEmpty ? View.VISIBLE : View.GONE);//无卡时才显示
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position -2 marks a tap on the empty-state text and -1 marks the footer
                    // button, so the caller tells them apart from real card positions, which start
                    // at 0.
                    mListener.onItemClick(-2, "");//无卡时用的
                }
            });
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(-1, "");//底部按钮用的
                }
            });

        } else {
            Context context = holder1.itemView.getContext();

            final Holder holder = (Holder) holder1;
            // position is final and captured by both listeners, so the row must be rebound
            // whenever its index changes, as removeData does.
            final InfoCredit info = mList.get(position);

            holder.text.setText(info.getCb_number());

            ToolsImage.loaderTheme(context, info.getBank_bgimg(), holder.image);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(position, info.getCb_id());
                }
            });
            // Long press reports the same event as a click, and returning true consumes the touch
            // so no click follows.
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemClick(position, info.getCb_id());
                    return true;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The footer row is always counted, so an empty list still shows one row.
        return mList.size() + 1;
    }

    private class FootHolder extends RecyclerView.ViewHolder {

        final TextView text;
        final View btn;

        public FootHolder(@NonNull View view) {
            super(view);

            text = view.findViewById(com.galsara.sdk.R.id.text);

            btn = view.findViewById(R.id.btn);

        }

    }

    private class Holder extends RecyclerView.ViewHolder {

        final View layout;
        final ImageView image;
        final TextView text;

        public Holder(@NonNull View view) {
            super(view);

            layout = view.findViewById(com.example.kotilnbase.R.id.layout);
            image = view.findViewById(com.galsara.sdk.R.id.image);
            text = view.findViewById(com.galsara.sdk.R.id.text);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position, String cbId);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

}
