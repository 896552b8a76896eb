/*
 * Lists signed-up shops as rows with name, category, sub-category and location, and lets the user
 * check one of them with a check image. setData stores both the records and the listener and must
 * run before any tap. A tap first reports the row position to the listener, then moves the single
 * check flag onto that record and redraws every row. Binding reads each record's flag to choose
 * the image.
 */
package com.velnemex.touchnfc.adapter.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;
import com.velnemex.touchnfc.info.sign.InfoShopListSign;

import java.util.ArrayList;
import java.util.List;

public class AdapterShopListSign extends RecyclerView.Adapter<AdapterShopListSign.ViewHolder> {

    private Context mContext;
    /**
     * Holds its own copy of the records, refilled on every setData call.
     */
    private List<InfoShopListSign> mListBeans = new ArrayList<>();
    private ITListener mItListener;

    public AdapterShopListSign(Context context) {
        mContext = context;

    }

    /**
     * A null beans list throws at addAll. The listener is called on every tap with no null check,
     * so it has to be set here before rows can be tapped.
     */
    public void setData(List<InfoShopListSign> beans, ITListener listener) {

        mItListener = listener;

        mListBeans.clear();
        mListBeans.addAll(beans);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here (false), because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_touch_shop_list, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        InfoShopListSign bean = mListBeans.get(position);

        holder.mTvName.setText(bean.getShopName());
        holder.mTvMcc.setText(bean.getpMccName());
        holder.mTvSubMcc.setText(bean.getSubMccName());
        // Province, city and district are joined with no separator, so "X", "Y" and "Z" show as
        // "XYZ". A null part is written as "null".
        holder.mTvCity.setText(bean.getProvince() + bean.getCity() + bean.getDistrict());

        holder.mImgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is called before the flags are reset, so the listener observes the previous
                // selection.
                mItListener.itemCheck(position);

                // Resetting all flags first means only the tapped record stays checked.
                for (InfoShopListSign nlistBean : mListBeans) {
                    nlistBean.setCheck(false);
                }

                mListBeans.get(position).setCheck(true);

                // Every row is redrawn, since the old checked row could be anywhere.
                notifyDataSetChanged();
            }
        });

        // An image is set in both cases so that a recycled holder never shows a stale check mark.
        if (mListBeans.get(position).isCheck()) {
            holder.mImgCheck.setImageResource(R.drawable.touch_check);
        } else {
            holder.mImgCheck.setImageResource(R.drawable.touch_uncheck);
        }
    }

    @Override
    public int getItemCount() {
        return mListBeans.size();
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgCheck;
        private final TextView mTvName;
        private final TextView mTvMcc;
        private final TextView mTvSubMcc;
        private final TextView mTvEdit;
        private final TextView mTvCity;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mImgCheck = itemView.findViewById(R.id.img_check);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvMcc = itemView.findViewById(R.id.tv_mcc);
            mTvSubMcc = itemView.findViewById(R.id.tv_submcc);
            mTvEdit = itemView.findViewById(R.id.tv_edit);
            mTvCity = itemView.findViewById(R.id.tv_city);

        }
    }

    /**
     * Called with the position of the tapped row, before the selection flags change.
     */
    public interface ITListener {
        void itemCheck(int position);
    }
}
