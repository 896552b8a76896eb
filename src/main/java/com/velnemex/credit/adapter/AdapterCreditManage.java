/*
 * Feeds a RecyclerView with credit card entries, one row per InfoCreditManage.CreditListBean,
 * showing the bank icon, a background image, the bank name, the card type and the card number. The
 * adapter keeps its own list. setData replaces that list wholesale, removeData drops one row with
 * a targeted update, and onBindViewHolder reads from the list by position. A long press on a row
 * reports the row's position and cb_id to the listener registered through setOnItemClickListener,
 * so that listener must be set before rows can be long-pressed.
 */
package com.velnemex.credit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.credit.InfoCreditManage;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterCreditManage extends RecyclerView.Adapter<AdapterCreditManage.ViewHolder>{

    private Context mContext;
    /**
     * Owned by the adapter. setData copies the caller's entries into it, so later adds or removes
     * on the caller's list do not reach the adapter.
     */
    private List<InfoCreditManage.CreditListBean> mCreditListBeans = new ArrayList<>();
    private boolean isEmpty;   //是否为空

    public AdapterCreditManage(Context context) {
        mContext = context;
    }

    public void setData(List<InfoCreditManage.CreditListBean> creditListBeans){
        mCreditListBeans.clear();
        mCreditListBeans.addAll(creditListBeans);
        isEmpty = mCreditListBeans.isEmpty();
        notifyDataSetChanged();
    }

    /**
     * Removes the row at a position, which must be within 0 to size-1. When the list becomes
     * empty, the whole view is refreshed. Otherwise the rows after the removed one are rebound so
     * their positions stay current. For example, with 5 rows, removing position 1 leaves 4 rows
     * and rebinds positions 1 to 3 (count 4 - 1 = 3). Removing position 4 leaves no row after it,
     * so the range update is skipped.
     */
    public void removeData(int position) {
        mCreditListBeans.remove(position);
        if (mCreditListBeans.isEmpty()) {
            isEmpty = true;
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            if (position != mCreditListBeans.size()) {
                notifyItemRangeChanged(position, mCreditListBeans.size() - position);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_credit_manage,(ViewGroup)parent.getParent(),false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ToolsImage.loader(mContext,mCreditListBeans.get(position).getBank_icon(),holder.mImgIcon);
        ToolsImage.loader(mContext,mCreditListBeans.get(position).getBank_color_bg(),holder.mImgBankBg);
        holder.mName.setText(mCreditListBeans.get(position).getBank_name());
        holder.mType.setText(mCreditListBeans.get(position).getCard_type());
        holder.mNum.setText(mCreditListBeans.get(position).getCb_number());
        //信用卡管理item长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed after the listener has been
                // told.
                mListener.onItemClick(position,mCreditListBeans.get(position).getCb_id());
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCreditListBeans.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position,String cbId);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView mImgBankBg;
        private final ImageView mImgIcon;
        private final TextView mName;
        private final TextView mType;
        private final TextView mNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgBankBg = (ImageView)itemView.findViewById(R.id.img_bank_bg);
            mImgIcon = (ImageView)itemView.findViewById(R.id.img_icon);
            mName = (TextView)itemView.findViewById(R.id.name);
            mType = (TextView)itemView.findViewById(R.id.type);
            mNum = (TextView)itemView.findViewById(R.id.num);
        }
    }
}
