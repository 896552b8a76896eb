/*
 * Pages a merchant's offline orders into a list that ends with a footer row showing the paging
 * state. setData replaces the list and sets the footer from a text hint, addData appends a page
 * and sets the footer mode directly, and setFootMode updates just the footer. The footer is always
 * row mList.size(), and only in mode 4 does tapping it call onFootClick. Order rows show the order
 * number, amounts, time and pay type. Tapping the number copies it, and tapping the row reports
 * it.
 */
package com.velnemex.adapter;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoBusinessOrderOffline;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterBusinessOrderOffline extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_BODY = 0;
    private final static int TYPE_FOOT = 1;

    private OnItemClickListener mListener;
    private ArrayList<InfoBusinessOrderOffline> mList = new ArrayList<InfoBusinessOrderOffline>();
    // 0 hidden, 1 loading, 2 no more data, 3 show footHint, 4 load failed (click to retry)
    private int footMode;
    /**
     * Read only when footMode is 3; it is written by setData and setFootMode.
     */
    private String footHint;

    public interface OnItemClickListener {
        void onItemClick(String orderId);
        void onFootClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(ArrayList<InfoBusinessOrderOffline> members, String hint) {
        mList.clear();
        mList.addAll(members);

        // An empty or null hint hides the footer; any other text is shown in mode 3.
        if (TextUtils.isEmpty(hint)) {
            footMode = 0;
        } else {
            footMode = 3;
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    /**
     * Here hint is a footMode value, not text, so footHint keeps its previous value.
     */
    public void addData(ArrayList<InfoBusinessOrderOffline> members, int hint) {
        mList.addAll(members);
        footMode = hint;
        notifyDataSetChanged();
    }

    /**
     * Counts the loaded orders only, excluding the footer row.
     */
    public int getListSize() {
        return mList.size();
    }

    public void setFootMode(int mode, String hint) {
        footMode = mode;
        footHint = hint;

        // Only the footer row, at index mList.size(), is rebound.
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mList.size()) {
            return TYPE_FOOT;
        }
        return TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_business_order_foot, parent, false);
            return new FootHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_business_order_offline, parent, false);
            return new Holder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder mHolder = (FootHolder) holder;
            // Mode 0 hides the button with GONE; every other value shows it.
            mHolder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            // The button is enabled only in the load-failed mode, and the click handler checks the
            // mode again at tap time.
            mHolder.btn.setEnabled((4 == footMode));
            // Any mode outside 1 to 4, other than the hidden mode 0, falls through to a fixed
            // fallback text.
            mHolder.btn.setText(1 == footMode ? "玩命加载中…"
                    : 2 == footMode ? "当前分类只有这么多订单"
                    : 3 == footMode ? ToolsText.getText(footHint)
                    : 4 == footMode ? "订单加载失败!请检查网络后点击重试"
                    : "数据异常");

            mHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (4 == footMode) {
                        mListener.onFootClick(v);
                    }
                }
            });
        } else {
            Holder mHolder = (Holder) holder;
            final InfoBusinessOrderOffline data = mList.get(position);

            // The label prefix is four characters long, so the tint covers exactly the prefix and
            // leaves the order number in the default colour.
            setTextColor(mHolder.textOrder, "订单号：" + data.getTrade_no(), 4);
            ToolsText.TryCalculateEllipsis(mHolder.textOrder);
            mHolder.textOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsText.copy(holder.itemView.getContext(), data.getTrade_no());
                }
            });

            // The first three characters of each money and time string get the tint.
            setTextColor(mHolder.textMoney0, data.getTotal_price(), 3);
            setTextColor(mHolder.textMoney1, data.getFact_price(), 4);
            setTextColor(mHolder.textTime, data.getAdd_time(), 3);
            ToolsText.TryCalculateEllipsis(mHolder.textTime);
            mHolder.textType.setText(data.getPay_way());

            mHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(data.getTrade_no());
                }
            });
        }
    }

    /**
     * Colours the first number characters of text with a fixed colour. The text must have at least
     * number characters, or setSpan throws IndexOutOfBoundsException.
     */
    private void setTextColor(TextView view, String text, int number) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(-7368556);

        SpannableString spanBold = new SpannableString(text);
        spanBold.setSpan(colorSpan, 0, number, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(spanBold);
    }

    @Override
    public int getItemCount() {
        // There is always one row more than the number of loaded orders, because the footer row is
        // always present, even in hidden mode.
        return mList.size() + 1;
    }

    private class Holder extends RecyclerView.ViewHolder {

        final View layout;
        final TextView textOrder;
        final TextView textMoney0;
        final TextView textMoney1;
        final TextView textTime;
        final TextView textType;

        public Holder(@NonNull View view) {
            super(view);
            layout = view.findViewById(com.example.kotilnbase.R.id.layout);
            textOrder = view.findViewById(R.id.order);
            textMoney0 = view.findViewById(R.id.money0);
            textMoney1 = view.findViewById(R.id.money1);
            textTime = view.findViewById(com.galsara.sdk.R.id.time);
            textType = view.findViewById(R.id.type);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {

        final TextView btn;

        public FootHolder(@NonNull View view) {
            super(view);
            btn = view.findViewById(R.id.btn);
        }
    }
}
