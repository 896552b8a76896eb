/*
 * Lists browsing-history goods in a RecyclerView. setData replaces the adapter's own list and
 * rebinds every row. onBindViewHolder fills each row's name, image, points price and
 * struck-through price from the InfoHistory at that position. Tapping a row opens the goods detail
 * screen for that goods id. Because the adapter keeps its own copy of the list, later changes to
 * the caller's list stay hidden until setData is called again.
 */
package com.velnemex.goods.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.goods.info.InfoHistory;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;
import java.util.List;

/**
 * History - List
 */
public class AdapterHistoryList extends RecyclerView.Adapter<AdapterHistoryList.ViewHolder> {

    /**
     * Used both to inflate rows and for image loading and navigation, so it must stay valid for as
     * long as the adapter is attached.
     */
    private Context mContext;

    private List<InfoHistory> mContentBeans;

    public AdapterHistoryList(Context context) {
        mContentBeans = new ArrayList<>();
        mContext = context;
    }

    /**
     * Clears before adding, so repeated calls replace the rows rather than append to them. An
     * empty list leaves the view with no rows.
     */
    public void setData(List<InfoHistory> list) {
        mContentBeans.clear();
        mContentBeans.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the RecyclerView's own parent, not the RecyclerView. Since attachToRoot
        // is false, that parent only supplies layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.goods_history_item, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHistoryList.ViewHolder holder, int position) {
        InfoHistory contentBean = mContentBeans.get(position);

        holder.mHistortName.setText(contentBean.getGoods_name());

        ToolsImage.loader(mContext, contentBean.getGoods_img(), holder.mHistoryImg);

        // The points price is prefixed with a fixed label and currency sign, while the plain price
        // below is shown exactly as returned.
        holder.mHistortJPrice.setText("积分价￥" + contentBean.getJprice());

        holder.mHistortPrice.setText(contentBean.getPrice());
        // Set on every bind, so a recycled view always gets the strike-through line.
        holder.mHistortPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线

        // A new listener is attached on each bind and captures this bind's contentBean, so a
        // recycled row opens the goods it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toGoodsDetails(mContext, contentBean.getGoods_id());

            }
        });

    }

    @Override
    public int getItemCount() {
        return mContentBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mHistoryImg;
        private final TextView mHistortName;
        private final TextView mHistortJPrice;
        private final TextView mHistortPrice;

        /**
         * Looks the views up once per holder so binding does no repeated findViewById calls.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mHistoryImg = itemView.findViewById(R.id.history_image);
            mHistortName = itemView.findViewById(R.id.history_goods_name);
            mHistortPrice = itemView.findViewById(R.id.history_price);
            mHistortJPrice = itemView.findViewById(R.id.history_jprice);

        }
    }
}
