/*
 * Shows a row of category titles and marks one of them selected. setData replaces the categories
 * together with the selected index. setPosition changes only the index. Both trigger a full
 * rebind, and onBindViewHolder sets each row's selected state by comparing its position with
 * mSelectPos. A row tap does not change the selection itself. It reports the tapped position to
 * the ItTabListner, and that listener is expected to call setPosition back.
 */
package com.velnemex.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.indexjf.CategoryInfo;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： <p>二三级分类</>
 */
public class AdapterThirdCateRecy extends RecyclerView.Adapter<AdapterThirdCateRecy.ViewHolder> {

    private List<CategoryInfo> mCategoryInfoList = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the highlighted row. A value outside 0..size-1 simply leaves no row selected.
     */
    private int mSelectPos;
    /**
     * Set through setListener and used without a null check, so it must be set before any row can
     * be clicked.
     */
    private ItTabListner mItTabListner;

    public AdapterThirdCateRecy(Context context) {
        mContext = context;
    }

    /**
     * The selection index and the list are updated before notifyDataSetChanged, so the rebind
     * already sees both. For example, setData(list, 0) highlights the first title.
     */
    public void setData(List<CategoryInfo> info, int position) {
        mSelectPos = position;
        mCategoryInfoList.clear();
        mCategoryInfoList.addAll(info);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, because the previously selected row must also be cleared.
     */
    public void setPosition(int position) {
        mSelectPos = position;
        notifyDataSetChanged();
    }

    public void setListener(ItTabListner itTabListner) {
        mItTabListner = itTabListner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the RecyclerView's parent, which only supplies layout params because
        // attachToRoot is false.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cate_recy_item, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The item view itself is cast to TextView, so the root of cate_recy_item must be a
        // TextView.
        TextView tv = (TextView) holder.itemView;

        tv.setText(mCategoryInfoList.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the position passed to this bind. A new listener is set on every bind,
                // so the value matches the list as it was at that rebind.
                mItTabListner.setTabPosition(position);
            }
        });

        // Both branches are needed because holders are reused: without the else, a recycled row
        // would keep the highlight from its earlier position.
        if (position == mSelectPos) {
            holder.itemView.setSelected(true);
        } else holder.itemView.setSelected(false);
    }

    @Override
    public int getItemCount() {
        return mCategoryInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface ItTabListner {
        void setTabPosition(int position);
    }
}
