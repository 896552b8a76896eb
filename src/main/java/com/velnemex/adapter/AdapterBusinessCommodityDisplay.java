/*
 * Shows up to ten product display images as a list with one trailing "add" tile, and reports taps
 * back through OnItemClickListener. The caller fills the URL list with setData, addData,
 * changeData and removeData, and each of these redraws the whole list. The adapter also removes an
 * entry itself after a confirmed delete. Rows are keyed purely by position: the row at index
 * mList.size() is the add tile, and every earlier row maps to the URL at the same index.
 */
package com.velnemex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

public class AdapterBusinessCommodityDisplay extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be set before the list can be tapped, since the click handlers call it without a null
     * check.
     */
    private OnItemClickListener mListener;
    private ArrayList<String> mList = new ArrayList<>();

    public interface OnItemClickListener {
        /**
         * 点击图片的回调
         *
         * @param position 下标. 如果是新增, 则下标为 -1
         * @param click true 点击了图片.  false 点击了 删除按钮
         */
        void onItemClick(final int position, final boolean click);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(final ArrayList<String> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(final String url) {
        mList.add(url);
        notifyDataSetChanged();
    }

    /**
     * position must be an existing index, or ArrayList.set throws IndexOutOfBoundsException.
     */
    public void changeData(final int position, final String url) {
        mList.set(position, url);
        notifyDataSetChanged();
    }

    public void removeData(final int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new Holder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_business_commodity_display, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull @SuppressLint("RecyclerView") RecyclerView.ViewHolder holder, final int position) {
        final Context context = holder.itemView.getContext();
        Holder mHolder = (Holder) holder;

        // The row just past the last URL is the add tile. It shows the placeholder drawable and
        // hides the delete button with INVISIBLE, which keeps the button's space in the layout.
        if (position == mList.size()) {
            mHolder.image.setImageResource(R.drawable.business_commodity_image);
            mHolder.btn.setVisibility(View.INVISIBLE);
        } else {
            ToolsImage.loader(context, mList.get(position), mHolder.image);
            mHolder.btn.setVisibility(View.VISIBLE);
        }

        mHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so the add tile reports -1 and an
                // image row reports its list index.
                if (position == mList.size()) {
                    mListener.onItemClick(-1, true);
                } else {
                    mListener.onItemClick(position, true);
                }
            }
        });

        mHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is refused while only one image remains, so this button can never empty
                // the list.
                if (1 == mList.size()) {
                    ToolsToast.showToast("请至少保留一张商品展示图!");
                } else {
                    ToolsDialog.showSureDialogCancelableTrue(context, "是否删除该展示图?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The listener is told first, then the entry is removed here
                                    // and the views are refreshed.
                                    mListener.onItemClick(position, false);
                                    mList.remove(position);
                                    notifyDataSetChanged();
                                }
                            }
                    );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // At ten images the add tile is dropped, which caps the list at ten. Below that, one extra
        // row is added: 3 URLs give 4 rows, and row 3 is the add tile.
        if (mList.size() == 10) {
            return mList.size();
        }
        return mList.size() + 1;
    }

    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final View btn;

        public Holder(@NonNull View view) {
            super(view);
            // The image id comes from the SDK's R class and the button id from this app's R class;
            // both must exist in list_business_commodity_display.
            image = view.findViewById(com.galsara.sdk.R.id.image);
            btn = view.findViewById(R.id.btn);
        }
    }
}
