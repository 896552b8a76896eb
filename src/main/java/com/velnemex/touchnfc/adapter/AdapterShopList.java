/*
 * Shows shop records as list rows with name, category, sub-category and a joined location, plus a
 * check image for picking one shop. setData must run first, because it fills the list and stores
 * the listener that check taps report to. Tapping a row's check image sends the row position to
 * the listener. It then clears every record's check flag, sets the flag on the tapped record and
 * redraws all rows. Each bind then picks the checked or unchecked image from the record's own
 * flag.
 */
package com.velnemex.touchnfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;
import com.velnemex.touchnfc.info.InfoShopList;

import java.util.ArrayList;
import java.util.List;

public class AdapterShopList extends RecyclerView.Adapter<AdapterShopList.ViewHolder> {

    private Context mContext;
    /**
     * Filled by copying the caller's list, so later changes to that list don't show until setData
     * runs again.
     */
    private List<InfoShopList.ListBean> mListBeans = new ArrayList<>();
    private ITListener mItListener;

    public AdapterShopList(Context context) {
        mContext = context;

    }

    /**
     * beans must be non-null, since addAll is called on it directly. The listener is also called
     * without a null check on every check tap, so it must be non-null before any row is tapped.
     */
    public void setData(List<InfoShopList.ListBean> beans, ITListener listener) {

        mItListener = listener;

        mListBeans.clear();
        mListBeans.addAll(beans);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds each row view to itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_touch_shop_list, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        InfoShopList.ListBean bean = mListBeans.get(position);

        holder.mTvName.setText(bean.getShop_name());
        holder.mTvMcc.setText(bean.getMcc_name());
        holder.mTvSubMcc.setText(bean.getSubmcc_name());

        // The three names are joined with no separator, so "A", "B" and "C" become "ABC". A null
        // part shows as the text "null".
        holder.mTvCity.setText(bean.getProvince_name() + bean.getCity_name() + bean.getCounty_name());

        holder.mImgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before any flag changes, so it still sees the old checked
                // state.
                mItListener.itemCheck(position);

                // Clearing every flag first keeps at most one record checked after any tap.
                for (InfoShopList.ListBean nlistBean : mListBeans) {
                    nlistBean.setCheck(false);
                }

                mListBeans.get(position).setCheck(true);

                // A full refresh is used because the row that was checked before may be anywhere
                // in the list.
                notifyDataSetChanged();
            }
        });

        // Both branches set an image because a recycled holder would otherwise keep the image of
        // the row it showed before.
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
     * Finds the row's views once per holder, so a bind doesn't search the view tree again.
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
     * Receives the position of the row whose check image was tapped.
     */
    public interface ITListener {
        void itemCheck(int position);
    }
}
