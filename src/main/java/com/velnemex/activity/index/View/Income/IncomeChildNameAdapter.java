/*
 * RecyclerView adapter that shows child names as text cells. CreateChildNameArray replaces the
 * whole list and refreshes it. A tap on a cell passes the holder and the bound position to the
 * single registered OnItemClickListener.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;

import java.util.ArrayList;

public class IncomeChildNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Must be set through CreateChildNameArray before the adapter is attached, because
     * getItemCount dereferences it.
     */
    private ArrayList<String> childNameArray;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void CreateChildNameArray(ArrayList<String> childNameArray) {
        this.childNameArray = childNameArray;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent on each inflate; it is used only to get the LayoutInflater.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_child_name, parent, false);
        return new ChildNameHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ChildNameHolder childNameHolder = (ChildNameHolder) holder;
        childNameHolder.childName.setText(childNameArray.get(position));

        childNameHolder.childName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check: a listener must be registered before any cell is tapped.
                // position is the index captured when the cell was bound.
                onItemClickListener.ItemClickListener(childNameHolder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list size drives the cell count, so an empty list shows nothing.
        return childNameArray.size();
    }

    class ChildNameHolder extends RecyclerView.ViewHolder {
        private final TextView childName;

        public ChildNameHolder(View itemView) {
            super(itemView);
            childName = (TextView) itemView.findViewById(R.id.text_child_name);
        }
    }

    public interface OnItemClickListener {
        void ItemClickListener(RecyclerView.ViewHolder viewHolder, int position);
    }
}
