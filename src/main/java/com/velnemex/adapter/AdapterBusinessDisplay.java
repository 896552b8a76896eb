/*
 * Lists display images under a header row that shows the name and logo passed to the constructor.
 * Adapter row 0 is the header and list index i sits at row i+1, so every list access subtracts one
 * and every row notification adds one. Image taps and delete taps go to OnItemClickListener with
 * the list index. The adapter does not remove an item itself; the caller does that through
 * removeData.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoBusinessDisplay;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterBusinessDisplay extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ArrayList<InfoBusinessDisplay> values);
        void onDelClick(int position, String image);
    }

    private ArrayList<InfoBusinessDisplay> mList = new ArrayList<>();
    /**
     * These are the values getItemViewType returns, and only row 0 gets TYPE_HEADER.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    private String headName;
    private String headImage;

    /**
     * The header values are fixed for the adapter's lifetime because no setter exists for them.
     */
    public AdapterBusinessDisplay(String headName, String headImage) {
        this.headImage = headImage;
        this.headName = headName;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setData(ArrayList<InfoBusinessDisplay> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(InfoBusinessDisplay data) {
        mList.add(data);
        // After the add, the new item has list index size-1, which is adapter row size because of
        // the header.
        notifyItemInserted(mList.size());
    }

    public void removeData(int position) {
        mList.remove(position);
        // Removing list index 1 out of 5 removes row 2. Four items then remain, so rows 2 to 4 are
        // rebound (count 3), and their click handlers capture the new positions.
        notifyItemRemoved(position + 1);
        // The follow-up range uses adapter rows, so it is shifted by the header like the removal.
        if (position < mList.size()) {
            notifyItemRangeChanged(position + 1, mList.size() - position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_business_display_head, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_business_display, parent, false);
            return new Holder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderHolder mHolder = (HeaderHolder) holder;

            // An empty name or image leaves that header view with whatever it already shows.
            if (!TextUtils.isEmpty(headName))
                mHolder.headerText.setText(headName);

            if (!TextUtils.isEmpty(headImage))
                ToolsImage.loaderUser(context, headImage, mHolder.headerImage);
        } else {

            // Converts the adapter row to a list index by skipping the header.
            final InfoBusinessDisplay data = mList.get(position - 1);
            Holder mHolder = (Holder) holder;

            ToolsImage.loader(context, data.getBgimg_url(), mHolder.image);

            mHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mListener != null) {
                        // The listener receives the adapter's own list instance, not a copy, so
                        // changing that list changes the adapter's data.
                        mListener.onItemClick(view, position - 1, mList);
                    }
                }
            });

            mHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mListener != null) {
                        // The delete callback passes getBgimg, while the displayed image was
                        // loaded from getBgimg_url.
                        mListener.onDelClick(position - 1, data.getBgimg());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row except the first is an image row, including when the list is empty and only
        // the header exists.
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final View btn;

        public Holder(@NonNull View view) {
            super(view);

            image = view.findViewById(com.galsara.sdk.R.id.image);
            btn = view.findViewById(R.id.btn);
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        final TextView headerText;
        final ImageView headerImage;

        public HeaderHolder(@NonNull View view) {
            super(view);
            headerImage = view.findViewById(R.id.logo);
            headerText = view.findViewById(R.id.name);
        }
    }
}
