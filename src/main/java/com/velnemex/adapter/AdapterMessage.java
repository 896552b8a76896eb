/*
 * Binds message categories into RecyclerView rows, each showing an icon, an unread-count badge, a
 * title, the last message time and the last message text. setData replaces the whole list and
 * refreshes it. Tapping a row passes that item's message type and title to the listener, if one is
 * set.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoMessage;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterMessage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoMessage> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(ArrayList<InfoMessage> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_message, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        Holder h = (Holder) holder;

        final InfoMessage data = mList.get(position);

        ToolsImage.loader(context, data.getMt_img(), h.image);

        // The badge shows only for positive counts and is capped at 99: 5 shows "5" and 150 shows
        // "99+". Zero or a negative count hides it with INVISIBLE, so the row keeps the badge's
        // space.
        int num = data.getNum();
        h.number.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        h.number.setText(num > 0x63 ? "99+" : "" + num);

        h.title.setText(data.getMt_name());

        h.time.setText(data.getLast_time());

        h.message.setText(data.getLast_content());

        // A new listener is set on each bind and captures the item bound to this row at that
        // moment.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (mListener == null) return;
                mListener.onItemClick(data.getMsg_type(), data.getMt_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView number;
        final TextView title;
        final TextView time;
        final TextView message;

        public Holder(View itemView) {
            super(itemView);

            // These ids come from the com.galsara.sdk R class, so list_message must use them.
            image = (ImageView) itemView.findViewById(com.galsara.sdk.R.id.image);
            number = (TextView) itemView.findViewById(R.id.number);
            title = (TextView) itemView.findViewById(com.galsara.sdk.R.id.title);
            time = (TextView) itemView.findViewById(com.galsara.sdk.R.id.time);
            message = (TextView) itemView.findViewById(com.galsara.sdk.R.id.message);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int msg_type, String msg_title);
    }

}
