/*
 * Lists a merchant's coupons, followed by a footer row that shows an empty-state view and an add
 * button. Rows 0 to size-1 bind coupons and row size is always the footer, so getItemCount is
 * size+1 and getItemViewType picks out the footer by that index. addData and removeData send
 * fine-grained notifications instead of a full refresh. For that reason they also rebind the
 * footer and, on removal, the rows whose positions shifted. Coupon long-presses and footer-button
 * taps both go to the same OnItemClickListener, and the "-1" id tells them apart.
 */
package com.velnemex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.base.R;
import com.velnemex.info.InfoBusinessCoupon;

import java.util.ArrayList;

public class AdapterBusinessCoupon extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_BODY = 0;
    private final static int TYPE_FOOT = 1;
    /**
     * Background for a coupon whose status is false; bgWhite is used when the status is true.
     */
    private final static int bgGrey = R.drawable.grey_dark2bright_press;
    private final static int bgWhite = R.drawable.white2dark_press;

    /**
     * Must be set before the user interacts, since the handlers call it without a null check.
     */
    private OnItemClickListener mListener;
    private ArrayList<InfoBusinessCoupon> mList = new ArrayList<InfoBusinessCoupon>();
    private String footHint;

    public interface OnItemClickListener {
        void onItemClick(View view, String id, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(ArrayList<InfoBusinessCoupon> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(InfoBusinessCoupon data) {
        mList.add(data);
        // The new coupon sits at index size-1; the footer moves down one row and is rebound, so
        // its empty state follows the list.
        notifyItemInserted(mList.size() - 1);
        notifyItemChanged(mList.size());
    }

    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // The footer moves up one row and is rebound, so its empty state follows the list.
        notifyItemChanged(mList.size());
        // Unless the last coupon was removed, rows from the removed position onward are rebound so
        // their captured positions match again. With 5 items and position 2 removed, 4 remain and
        // rows 2..3 are rebound.
        if (position != mList.size()) {
            notifyItemRangeChanged(position, mList.size() - position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row just past the last coupon, so with an empty list row 0 is the
        // footer.
        if (position == mList.size()) {
            return TYPE_FOOT;
        }
        return TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(parent.getContext())
                            .inflate(com.velnemex.micromall.R.layout.list_business_coupon_foot, parent, false);
            return new FootHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                            .inflate(com.velnemex.micromall.R.layout.list_business_coupon, parent, false);
            return new Holder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder mHolder = (FootHolder) holder;

            // The empty-state view shows only when there are no coupons, which is why every list
            // change also rebinds the footer.
            mHolder.none.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);

            mHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer button reports id "-1" and position -1, so a listener can tell it
                    // apart from a coupon row.
                    mListener.onItemClick(v, "-1", -1);
                }
            });
        } else {
            Holder mHolder = (Holder) holder;
            final InfoBusinessCoupon data = mList.get(position);

            mHolder.textName.setText(data.getName());
            mHolder.textNumber.setText("剩余\n" + data.getNum() + "张");
            mHolder.textHint.setText("满" + data.getNeed() + "可使用");
            mHolder.textTime.setText(data.getStime()+ " 至 " + data.getEtime());

            final Context context = holder.itemView.getContext();
            // The size span starts at index 1, so the currency sign keeps its normal size and only
            // the amount is enlarged. For a value of 50 the text is "￥50" and characters 1 to 2
            // get the s36 size.
            String textMoney = "￥" + data.getValue();
            SpannableString spanBold = new SpannableString(textMoney);
            spanBold.setSpan(
                    new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.s36)),
                    1, textMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.textMoney.setText(spanBold);

            mHolder.layout.setBackgroundResource(data.getStatus() ? bgWhite : bgGrey);
            // The captured position is the one from this bind; removeData rebinds the shifted rows
            // so that it stays current.
            mHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemClick(v, data.getId(), position);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is always at least one row, the footer, even when no coupons are loaded.
        return mList.size() + 1;
    }

    private class FootHolder extends RecyclerView.ViewHolder {

        final View none;
        final TextView btn;

        public FootHolder(@NonNull View view) {
            super(view);
            none = view.findViewById(com.galsara.sdk.R.id.none);
            btn = view.findViewById(com.velnemex.micromall.R.id.btn);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {

        final View layout;
        final TextView textMoney;
        final TextView textName;
        final TextView textNumber;
        final TextView textHint;
        final TextView textTime;

        public Holder(@NonNull View view) {
            super(view);
            // The row ids come from three different R classes, and all of them must be present in
            // list_business_coupon.
            layout = view.findViewById(com.example.kotilnbase.R.id.layout);
            textMoney = view.findViewById(com.velnemex.micromall.R.id.money);
            textName = view.findViewById(com.velnemex.micromall.R.id.name);
            textNumber = view.findViewById(com.velnemex.micromall.R.id.number);
            textHint = view.findViewById(com.velnemex.micromall.R.id.hint);
            textTime = view.findViewById(com.galsara.sdk.R.id.time);
        }
    }
}
