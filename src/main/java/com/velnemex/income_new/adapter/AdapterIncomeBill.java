/*
 * Feeds a RecyclerView with income bill entries, one row per entry showing a circular icon, title,
 * type name, signed amount and time. Callers replace the whole list through setData, which copies
 * the entries into the adapter's own list and redraws every row. onBindViewHolder then reads the
 * entry at the row's position each time a row comes into view.
 */
package com.velnemex.income_new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.income.InfoIncomeBill;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterIncomeBill extends RecyclerView.Adapter<AdapterIncomeBill.ViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter and starts empty, so getItemCount returns zero until the first setData.
     */
    private List<InfoIncomeBill.ListsBean> mListsBeanList = new ArrayList<>();

    public AdapterIncomeBill(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears before adding, so repeated calls replace the rows rather than append to them, and
     * passing an empty list empties the view.
     */
    public void setData(List<InfoIncomeBill.ListsBean> listsList) {
        mListsBeanList.clear();
        mListsBeanList.addAll(listsList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_income_bill, (ViewGroup) parent.getParent(),
                false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ToolsImage.loaderCircle(mListsBeanList.get(position).getIcon(), holder.mImg);
        holder.mTvName.setText(mListsBeanList.get(position).getTitle());
        holder.mTvType.setText(mListsBeanList.get(position).getType_name());

        // An action_type of exactly "1" counts as income and is shown in red with a plus sign, so
        // an amount of "12.50" becomes "+12.50". Any other value, including null, gives black text
        // with a minus sign.
        if (TextUtils.equals("1", mListsBeanList.get(position).getAction_type())){
            holder.mTvAmount.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.income_red));
            holder.mTvAmount.setText("+" + mListsBeanList.get(position).getAmount());
        } else {
            holder.mTvAmount.setTextColor(mContext.getResources().getColor(com.galsara.sdk.R.color.black));
            holder.mTvAmount.setText("-" + mListsBeanList.get(position).getAmount());
        }
        holder.mTvTime.setText(mListsBeanList.get(position).getAddtime());
    }

    @Override
    public int getItemCount() {
        return mListsBeanList.size();
    }

    /**
     * Looks up the row's views once when the row is created, so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView mTvName;
        private final TextView mTvType;
        private final TextView mTvAmount;
        private final TextView mTvTime;
        private final ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvName = itemView.findViewById(R.id.tv_name);
            mTvType = itemView.findViewById(R.id.tv_type);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvTime = itemView.findViewById(R.id.tv_add_time);
            mImg = itemView.findViewById(R.id.img);
        }
    }
}
