/*
 * Supplies a RecyclerView with five rows, a count fixed in getItemCount, each inflated from the
 * logistics message layout; onBindViewHolder sets nothing, so every row shows the layout as
 * inflated and the adapter keeps no list of its own. The context passed in is used only to create
 * the LayoutInflater.
 */
package com.velnemex.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;

// 物流通知
public class AdapterLogisticsMsg extends RecyclerView.Adapter<AdapterLogisticsMsg.ViewHolder> {

    private Context mContext;

    public AdapterLogisticsMsg(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_logistics, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 5;
    }

    class ViewHolder  extends RecyclerView.ViewHolder{

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


        }
    }
}
