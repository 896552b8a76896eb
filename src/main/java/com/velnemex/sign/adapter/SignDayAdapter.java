/*
 * Shows one row per sign-in day with the day number, the points earned and a gift icon. The points
 * text is marked selected for days already signed. setData replaces the whole list and redraws it.
 */
package com.velnemex.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;
import com.velnemex.sign.info.InfoSign;

import java.util.ArrayList;
import java.util.List;

public class SignDayAdapter extends RecyclerView.Adapter<SignDayAdapter.ViewHolder> {
    private Context mContext;
    private List<InfoSign.DaysBean> mDayList = new ArrayList<>();

    public SignDayAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<InfoSign.DaysBean> dayList) {
        mDayList.clear();
        // The days are copied into the adapter's own list, so a null argument fails here and an
        // empty one clears the row.
        mDayList.addAll(dayList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sign_day_item, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InfoSign.DaysBean daysBean = mDayList.get(position);
        // Day 3 with 10 points shows "3天" and "+10".
        holder.mTvDay.setText(daysBean.getDay() + "天");
        holder.mTvPoint.setText("+" + daysBean.getPoint());

        if (daysBean.isGift()) {
            // INVISIBLE keeps the icon's space in the layout, while GONE would remove it.
            holder.mImgGift.setVisibility(View.VISIBLE);
        } else {
            holder.mImgGift.setVisibility(View.INVISIBLE);
        }

        // Both branches set the state explicitly because holders are recycled. Without the else
        // branch, an unsigned day could show as signed.
        if (daysBean.isSigned()) {
            holder.mTvPoint.setSelected(true);
        } else {
            holder.mTvPoint.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvDay;
        private final TextView mTvPoint;
        private final ImageView mImgGift;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvDay = itemView.findViewById(R.id.tv_day);
            mTvPoint = itemView.findViewById(R.id.tv_point);
            mImgGift = itemView.findViewById(R.id.img_gift);
        }
    }
}
