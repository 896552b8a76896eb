/*
 * Shows the customer-service contacts for the 「我的服务」 screen, each row with a circular icon and a
 * name. setData replaces the internal list and rebinds everything. onBindViewHolder hands the item
 * to Holder.setInfo. The click listener is set once per Holder when it is created, and on a click
 * it forwards the view, the current adapter position and the item at that position to the
 * OnItemListener passed to the constructor.
 */
package com.velnemex.goods.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.goods.info.InfoMineServiceListService;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 「我的服务」我的客服适配器
 */
public class AdapterMineServiceService extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoMineServiceListService> mList;

    /**
     * Required by the constructor and called on every row click without a null check.
     */
    private OnItemListener mListener;

    public AdapterMineServiceService(OnItemListener l) {
        mListener = l;
        mList = new ArrayList<>();
    }

    /**
     * Replaces the rows instead of appending. An empty list leaves no rows to click.
     */
    public void setData(List<InfoMineServiceListService> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wannoo_list_mine_service_service, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Casting to Holder is sound because onCreateViewHolder creates no other holder type.
        InfoMineServiceListService info = mList.get(position);

        ((Holder) holder).setInfo(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView textName;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wannoo_list_mine_servce_service_image);
            textName = itemView.findViewById(R.id.wannoo_list_mine_servce_service_name);

            // Registered once per holder, so the position is looked up at click time rather than
            // captured when the row is bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 公共点击事件
                    int position = getAdapterPosition();
                    // Ignored if clicked while the position is NO_POSITION, for example during a
                    // pending data change.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The item is taken from the list at the current position, so the listener
                    // sees the entry now shown in that row.
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        void setInfo(InfoMineServiceListService info) {

            // Uses the loader overload that takes no Context and crops the icon to a circle.
            ToolsImage.loaderCircle(info.getIcon(), image);

            // The row text is the getQq_name value of the service entry.
            textName.setText(info.getQq_name());
        }
    }

}
