/*
 * Shows a flat list of InfoMineExpandActive entries with no footer row. Each row shows time,
 * image, title and description, and setData replaces the whole list. The row's btn view opens the
 * entry's link. When getLink_type() is true it opens a web page with the entry's share fields;
 * otherwise it starts the activity whose class name is the link value, inside the package given by
 * Tools.getPackageName().
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoMineExpandActive;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterMineExpandActive extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void setData(ArrayList<InfoMineExpandActive> datas) {
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Holds the rows shown; the item count equals its size, so an empty list shows no rows.
     */
    private ArrayList<InfoMineExpandActive> mList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_mine_expand_active, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder mHolder = (Holder) holder;
        // Binding only sets the texts and the image, because the click handler is attached once in
        // the holder.
        InfoMineExpandActive out = mList.get(position);

        mHolder.textTime.setText(out.getCreate_time());

        ToolsImage.loader(holder.itemView.getContext(), out.getImg(), mHolder.image);
        mHolder.textName.setText(out.getTitle());
        mHolder.textDesc.setText(out.getDesc());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        final TextView textTime;
        final ImageView image;
        final TextView textName;
        final TextView textDesc;

        public Holder(final View itemView) {
            super(itemView);

            textTime = itemView.findViewById(com.galsara.sdk.R.id.time);
            image = itemView.findViewById(com.galsara.sdk.R.id.image);
            textName = itemView.findViewById(R.id.name);
            textDesc = itemView.findViewById(R.id.desc);


            // Reads the row through getAdapterPosition at tap time and ignores taps while it is
            // NO_POSITION, so a recycled holder opens the entry it currently shows.
            itemView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    InfoMineExpandActive data = mList.get(getAdapterPosition());
                    Context context = itemView.getContext();
                    String organ = data.getLink_url();
                    // True passes the link value to the web-page opener together with the title,
                    // share url, description and image; false treats the link value as an activity
                    // class name.
                    if (data.getLink_type()) {
                        Tools.toShareWebActivity(context, organ,
                                data.getTitle(), data.getShare_url(), data.getDesc(), data.getImg());
                    } else {
                        Intent intent = new Intent();
                        // This is an explicit component Intent, so startActivity finds a target
                        // only if that package declares an activity with exactly this class name;
                        // otherwise Android throws ActivityNotFoundException.
                        intent.setClassName(Tools.getPackageName(), organ);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String URL, String title);
    }
}
