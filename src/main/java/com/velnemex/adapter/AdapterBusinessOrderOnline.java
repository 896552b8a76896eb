/*
 * Shows a list of online business orders followed by one footer row whose text and clickability
 * follow footMode. Callers replace the list with setData or append a page with addData, then
 * update the footer with setFootMode. Each order row fills its header, amounts and time, and
 * rebuilds its nested goods views from the order's goods list. The footer calls the registered
 * listener only when footMode is 4.
 */
package com.velnemex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoBusinessOrderOnline;
import com.velnemex.info.InfoBusinessOrderOnlineList;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

public class AdapterBusinessOrderOnline extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private ArrayList<InfoBusinessOrderOnline> mList = new ArrayList<>();
    /**
     * Mode 3 shows footHint. Mode 4 is the only mode that enables the footer and lets it call
     * back. Any value outside 0 to 4 shows the fallback text.
     */
    private int footMode;// 0隐藏，1加载中，2无更多，3无数据，4失败
    private String footHint;

    /**
     * An empty or null hint means the footer is hidden (mode 0). Any other hint switches to mode 3
     * and shows that hint below the replaced list.
     */
    public void setData(ArrayList<InfoBusinessOrderOnline> list, String hint) {
        mList.clear();
        mList.addAll(list);
        if (TextUtils.isEmpty(hint)) {
            footMode = 0;
        } else {
            footMode = 3;
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page and sets the footer mode in the same call, so the caller passes the state
     * that follows this page, for example 2 when nothing more remains.
     */
    public void addData(ArrayList<InfoBusinessOrderOnline> list, int mode) {
        mList.addAll(list);
        this.footMode = mode;
        notifyDataSetChanged();
    }

    public int getListSize() {
        return mList.size();
    }

    /**
     * The footer always sits at index mList.size(), because getItemCount adds one, so only that
     * row is rebound.
     */
    public void setFootMode(int mode, String hint) {
        this.footMode = mode;
        this.footHint = hint;
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits after the last order; with an empty list, position 0 is the footer.
        if (position == mList.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_BODY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_FOOT) {
            view = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            return new FootHolder(view);
        } else {
            view = inflater.inflate(R.layout.list_business_order_online, parent, false);
            return new Holder(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder holder = (FootHolder) holder1;
            holder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            holder.btn.setEnabled(4 == footMode);//可点击重新加载
            // The texts mean: 1 loading, 2 no more orders in this category, 4 load failed and tap
            // to retry; mode 3 passes footHint through ToolsText.getText.
            holder.btn.setText(1 == footMode ? "玩命加载中" : 2 == footMode ? "当前分类只有这么多订单" : 3 == footMode ? ToolsText.getText(footHint) : 4 == footMode ? "订单加载失败!请检查网络后点击重试" : "数据异常"
            );

            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (4 == footMode) {//可点击重新加载
                        mListener.onFootClick(view);
                    }
                }
            });

        } else {
            final Context context = holder1.itemView.getContext();

            final Holder holder = (Holder) holder1;
            final InfoBusinessOrderOnline data = mList.get(position);

            // The label prefix has 5 characters, so only the label is coloured and the trade
            // number keeps the default colour. Tapping the line copies just the trade number.
            setTextColor(holder.textOrder, "订单编号：" + data.getTrade_no(), 5);
            holder.textOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsText.copy(context, data.getTrade_no());
                }
            });

            // Status 2 shows as completed; every other status value shows as awaiting settlement.
            holder.textStatus.setText(2 == data.getStatus() ? "已完成" : "待结算");
            holder.textStatus.setTextColor(2 == data.getStatus() ? 0xFF8F9094 : 0xFFFF7854);

            // The end indexes 3 and 4 colour only the leading characters of each server string, so
            // each amount string must have at least that many characters.
            setTextColor(holder.textMoney0, data.getTotal_price(), 3);
            setTextColor(holder.textMoney1, data.getFare(), 4);
            setTextColor(holder.textMoney2, data.getFact_price(), 4);

            setTextColor(holder.textTime, data.getAdd_time(), 5);

            // These two views swap with status: status0 shows for completed orders and status1 for
            // all others. INVISIBLE keeps their space in the layout.
            holder.textStatus0.setVisibility(2 == data.getStatus() ? View.VISIBLE : View.INVISIBLE);
            holder.textStatus1.setVisibility(2 == data.getStatus() ? View.INVISIBLE : View.VISIBLE);
            holder.textStatus1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsToast.showToast("升级中…");
                }
            });

            final ArrayList<InfoBusinessOrderOnlineList> goods_list = data.getGoods_list();
            // Recycled holders still hold the goods views of the order they showed before, so they
            // are cleared before this order's goods are inflated.
            holder.commodity.removeAllViews();
            for (InfoBusinessOrderOnlineList item : goods_list) {
                // The view is inflated without a parent and then added to the commodity container,
                // which supplies its layout params.
                View view = LayoutInflater.from(context).inflate(R.layout.list_business_order_online_list, null);
                ImageView image = view.findViewById(com.galsara.sdk.R.id.image);
                TextView name = view.findViewById(R.id.name);
                TextView number = view.findViewById(R.id.number);
                TextView money0 = view.findViewById(R.id.money0);
                TextView money1 = view.findViewById(R.id.money1);

                ToolsImage.loader(context, item.getImg(), image);
                name.setText(item.getGname());
                number.setText(item.getNum());
                money0.setText(item.getPrice());
                money1.setText(item.getFact_price());

                holder.commodity.addView(view);
            }

        }
    }

    /**
     * Colours characters 0 up to end with a fixed colour. setSpan throws if end is larger than the
     * text length, so text must have at least end characters.
     */
    private void setTextColor(TextView view, String text, int end) {
        ForegroundColorSpan color = new ForegroundColorSpan(0xFF8F9094);
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(color, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spanString);
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer, which is always counted even when the footer is hidden.
        return mList.size() + 1;
    }

    private class FootHolder extends RecyclerView.ViewHolder {

        final TextView btn;

        public FootHolder(@NonNull View view) {
            super(view);

            btn = view.findViewById(R.id.btn);

        }

    }

    private class Holder extends RecyclerView.ViewHolder {

        final TextView textOrder;
        final TextView textStatus;
        final LinearLayout commodity;
        final TextView textMoney0, textMoney1, textMoney2;
        final TextView textTime;
        final View textStatus0, textStatus1;

        public Holder(@NonNull View view) {
            super(view);

            textOrder = view.findViewById(R.id.order);
            textStatus = view.findViewById(R.id.status);
            commodity = view.findViewById(R.id.commodity);

            textMoney0 = view.findViewById(R.id.money0);
            textMoney1 = view.findViewById(R.id.money1);
            textMoney2 = view.findViewById(R.id.money2);

            textTime = view.findViewById(com.galsara.sdk.R.id.time);
            textStatus0 = view.findViewById(R.id.status0);
            textStatus1 = view.findViewById(R.id.status1);
        }

    }


    /**
     * onFootClick fires only from the footer in mode 4, so the caller can start a reload there.
     */
    public interface OnItemClickListener {
        void onFootClick(View view);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

}
