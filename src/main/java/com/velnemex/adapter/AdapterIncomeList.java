/*
 * Shows InfoIncomeList.ListsBean records as rows with a title, a circular icon, amount, real
 * amount, add time and a state label. setData replaces the list and redraws, and onBindViewHolder
 * colors the state label by its state code. The Context given to the constructor is used both to
 * inflate rows and to read the color resources.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.income.InfoIncomeList;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterIncomeList extends RecyclerView.Adapter<AdapterIncomeList.ViewHolder> {


    private List<InfoIncomeList.ListsBean> mLists = new ArrayList<>();
    private Context mContext;

    public AdapterIncomeList(Context context) {
        mContext = context;
    }

    /**
     * The given records are copied into mLists, so the caller's list can change without affecting
     * the adapter until setData is called again.
     */
    public void setData(List<InfoIncomeList.ListsBean> list) {
        mLists.clear();
        mLists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated from the constructor's Context with the RecyclerView's parent as
        // root and attachToRoot false. The row's layout params are therefore generated by that
        // parent's type instead of by the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_income_list, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InfoIncomeList.ListsBean listsBean = mLists.get(position);
        holder.mTvTitle.setText(listsBean.getTitle());
        ToolsImage.loaderCircle(listsBean.getIcon(),holder.mImgIcon);
        holder.mTvAmount.setText(listsBean.getAmount());
        holder.mTvRealAmount.setText(listsBean.getRealamount());
        holder.mTvTime.setText(listsBean.getAddtime());
        holder.mTvState.setText(listsBean.getState_desc());
        // States 1, 3 and 4 each pick a color. Any other value sets none, so the label keeps
        // whatever color the recycled view last had.
        switch (listsBean.getState()) {
            case "1":
                holder.mTvState.setTextColor(mContext.getResources().getColor(R.color.income_orange));
                break;
            case "3":
                holder.mTvState.setTextColor(mContext.getResources().getColor(R.color.income_red));
                break;
            case "4":
                holder.mTvState.setTextColor(mContext.getResources().getColor(R.color.income_green));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTitle;
        private final ImageView mImgIcon;
        private final TextView mTvRealAmount;
        private final TextView mTvAmount;
        private final TextView mTvTime;
        private final TextView mTvState;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mImgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            mTvRealAmount = (TextView) itemView.findViewById(R.id.tv_realamount);
            mTvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvState = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
