/*
 * Backs a grid of up to three picked image paths for a refund or return request, with an
 * add-button cell after the images until three are picked. The cell count comes from the path
 * list. The add and remove methods choose between a targeted notification and a full refresh,
 * depending on whether the add-button cell appears or disappears. Taps on a cell or on its delete
 * button go to the registered listener, with -1 standing for the add-button cell.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 退款退货 适配器
 */
public class AdapterOrderRefundApply extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Picked image paths in display order; while fewer than three exist, the cell at index
     * mList.size() is the add button.
     */
    private final ArrayList<String> mList = new ArrayList<>();  //数据-路径

    private OnItemClickListener mListener;  //点击监听

    /**
     * Must be set before any cell is tapped, because both click handlers call the listener without
     * a null check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) { //设置点击监听
        mListener = listener;
    }

    public void setData(ArrayList<String> list) {  //设置数据

        mList.clear();
        mList.addAll(list);

        notifyDataSetChanged();
    }

    public void changeData(int position, String path) {  //替换数据

        // position must be an existing path index; only that one cell is rebound.
        mList.set(position, path);

        notifyItemChanged(position);  //变化
    }

    public void addData(String path) {  //添加数据

        mList.add(path);

        // Reaching three paths turns the add-button cell into the third image while the count
        // stays at three, so there is no insertion to report.
        if (3 == mList.size()) {

            notifyDataSetChanged();

        } else {

            // With one or two paths the count grows by one, and the new image takes the slot the
            // add button had, pushing the add button down one cell.
            notifyItemInserted(mList.size() - 1);
        }
    }

    public void removeData(int position) {  //删除数据

        mList.remove(position);

        // With two or more paths left the cell count stays three and the add button comes back,
        // so no row is really removed; a full refresh covers that.
        if (mList.size() >= 2) {

            notifyDataSetChanged();

        } else {

            // With zero or one path left the count drops by one, so the single row can be reported
            // as removed.
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_order_refund_apply_image, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;

        // A position equal to the path count only occurs while fewer than three paths exist.
        if (position == mList.size()) //末尾为添加图片按钮
            h.image.setImageResource(R.drawable.ic_order_refund_apply_image);
        else {
            Log.e("XX", "图片__" + mList.get(position));
            ToolsImage.loader(holder.itemView.getContext(), mList.get(position), h.image);
        }

        // The add cell has no image to delete, so its delete button is hidden.
        h.btnDel.setVisibility(position == mList.size() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        int count = mList.size();

        // Example: 0 paths give 1 cell, 1 gives 2, 2 give 3 (two images plus add), 3 give 3 (no
        // add cell).
        return count >= 2 ? 3 : count + 1;  //只能三张图
    }

    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final View btnDel;

        public Holder(View view) {
            super(view);

            image = view.findViewById(com.galsara.sdk.R.id.image);
            btnDel = view.findViewById(R.id.btn);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the add cell reports -1; any other cell reports its path index.
                    mListener.onItemClick(
                            getAdapterPosition() == (mList.size()) ? -1 : getAdapterPosition()
                    );
                }
            });

            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onDelClick(
                            getAdapterPosition() == (mList.size()) ? -1 : getAdapterPosition()
                    );
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDelClick(int position);
    }
}
