/*
 * Shows a list of deal records in a RecyclerView, one row per InfoDeal.ListBean. setData replaces
 * the adapter's own copy of the records and rebinds every row. onBindViewHolder fills the icon,
 * amount, title, time and a colour-coded status for each row. Tapping a row starts
 * FlmDealDetailActivity with that record's id passed as a String extra.
 */
package com.velnemex.fulinm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.fulinm.FlmDealDetailActivity;
import com.velnemex.fulinm.info.InfoDeal;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterDealEnquiry extends RecyclerView.Adapter<AdapterDealEnquiry.ViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter and filled only by setData, so adding or removing items in the caller's
     * list has no effect until setData is called again; getItemCount returns 0 before the first
     * call.
     */
    private List<InfoDeal.ListBean> mBeanList = new ArrayList<>();

    public AdapterDealEnquiry(Context context) {
        this.mContext = context;
    }

    /**
     * Clears first and then copies every element, so an empty list blanks the view. A null list
     * throws NullPointerException from addAll after the old rows have already been cleared.
     */
    public void setData(List<InfoDeal.ListBean> list) {
        this.mBeanList.clear();
        this.mBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.flm_item_deal, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ToolsImage.loaderCircle(mContext, mBeanList.get(position).getIcon(), holder.mImgIcon);
        // The amount is shown after a literal plus sign by string concatenation, so an amount of
        // 12.5 shows as "+12.5".
        holder.mTvAmount.setText("+" + mBeanList.get(position).getAmount());
        holder.mTvName.setText(mBeanList.get(position).getTitle());
        holder.mTvTime.setText(mBeanList.get(position).getDatetime());
        String status = mBeanList.get(position).getStatus();
        // Only an exact match with this literal status text gets grey_99, and every other status
        // gets flm_red. TextUtils.equals accepts null, so a null status also ends up red.
        if (TextUtils.equals("交易成功", status)) {
            holder.mTvState.setTextColor(mContext.getResources().getColor(R.color.grey_99));
        } else {
            holder.mTvState.setTextColor(mContext.getResources().getColor(R.color.flm_red));
        }
        holder.mTvState.setText(status);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with the empty string turns the id into a String, so the detail
                // activity always receives the "id" extra as a String, whatever type getId
                // returns.
                mContext.startActivity(new Intent(mContext, FlmDealDetailActivity.class).putExtra("id", "" + mBeanList.get(position).getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    /**
     * Looks up the five child views once per inflated row, so rebinding a recycled row does not
     * search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgIcon;
        private final TextView mTvName;
        private final TextView mTvTime;
        private final TextView mTvAmount;
        private final TextView mTvState;

        public ViewHolder(View itemView) {
            super(itemView);

            mImgIcon = itemView.findViewById(R.id.img_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvState = itemView.findViewById(R.id.tv_statues);
        }
    }
}
