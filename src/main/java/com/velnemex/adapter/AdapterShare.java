/*
 * Lists share targets, each shown as a drawable icon and a name from InfoShare. It forwards a
 * tapped row, together with its item, to the OnItemListener supplied at construction. setData
 * replaces the whole list, and the click handler reads the item by adapter position from that same
 * list.
 */
package com.velnemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.micromall.R;
import com.velnemex.user.share.InfoShare;

import java.util.ArrayList;
import java.util.List;

public class AdapterShare extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Required at construction; the click handler calls it directly with the view, position and
     * item.
     */
    private final @NonNull
    OnItemListener mListener;  //点击

    private final ArrayList<InfoShare> mList = new ArrayList<>();  //数据

    /**
     * A null list is treated as empty; previous items are always cleared first and the whole list
     * is redrawn.
     */
    public void setData(@Nullable List<InfoShare> list) {  //设置数据

        mList.clear();

        if (null != list) {

            mList.addAll(list);
        }

        notifyDataSetChanged();
    }

    public AdapterShare(@NonNull OnItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_share, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        InfoShare info = mList.get(position);

        ((Holder) holder).setInfo(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView text;

        public Holder(View view) {
            super(view);

            image = view.findViewById(R.id.wannoo_list_share_image);
            text = view.findViewById(R.id.wannoo_list_share_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read at click time rather than bind time, so the index matches the current
                    // contents of mList.
                    int position = getAdapterPosition();
                    // NO_POSITION is reported when the holder is no longer tied to an item, for
                    // example while it is being removed, and indexing the list with it would fail.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        public void setInfo(InfoShare info) {

            // getImageIds supplies a drawable resource id, so the icon is set directly without an
            // image loader.
            image.setImageResource(info.getImageIds());
            text.setText(info.getShareName());
        }
    }
}
