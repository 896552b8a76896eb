/*
 * Builds its rows in code rather than from a layout: a history row is a LinearLayout with the name
 * and an arrow, and the footer is a single text. Item rows and the footer are told apart by
 * position alone, and every tap goes to one listener with the row's current position and a type
 * code.
 */
package com.velnemex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history list: one row a search (tap: search it, arrow: put it in the box, long tap:
 * delete it) and, while the box is empty, a footer that clears the history.
 */
public class AdapterSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onFootClick(View view);

        /** type 0 searches the name, 1 puts it in the search box, 2 asks to delete it */
        void onItemClick(int pos, String name, int type);
    }

    private final List<String> mData = new ArrayList<>();
    /**
     * The footer is on by default, but getItemCount adds it only when there is history.
     */
    private boolean mShowFoot = true;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void isShowFoot(boolean showFoot) {
        mShowFoot = showFoot;
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * pos must lie within the history; an index out of range makes List.remove throw.
     */
    public void removeData(int pos) {
        mData.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Three entries with the footer on give 4 rows, and row 3 is the footer. No entries give 0
        // rows, so no clear button shows for an empty history.
        return mData.size() + (mShowFoot && !mData.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the data is the footer, which is always last.
        return position < mData.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(parent.getContext());
        name.setPadding(24, 24, 24, 24);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Only type 0 rows get the arrow as child 1; onBindViewHolder relies on this order of
        // children.
        if (viewType == 0) {
            TextView fill = new TextView(parent.getContext());
            fill.setText("↖");
            fill.setPadding(24, 24, 24, 24);
            row.addView(fill);
        } else {
            name.setText("清空搜索记录");
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Footer rows return early because they have no second child and no entry in mData.
        if (getItemViewType(position) == 1) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onFootClick(v);
                }
            });
            return;
        }
        final String name = mData.get(position);
        ((TextView) row.getChildAt(0)).setText(name);
        row.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so after removeData shifts the rows
                // the listener gets the row's current place, not the one it was bound at.
                if (mListener != null) mListener.onItemClick(holder.getAdapterPosition(), name, 0);
            }
        });
        // Returning true consumes the long press, so the ordinary click does not also fire.
        row.getChildAt(0).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) mListener.onItemClick(holder.getAdapterPosition(), name, 2);
                return true;
            }
        });
        row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(holder.getAdapterPosition(), name, 1);
            }
        });
    }
}
