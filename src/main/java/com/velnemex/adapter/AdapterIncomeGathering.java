/*
 * Lists income gathering orders followed by a status footer. setData loads the first page and sets
 * the footer from extra, addData appends a page with a new footer mode, and setFootMode redraws
 * only the footer. Each body row shows type, status, order number and applied amount, plus the
 * finish time and received amount for status 2. Tapping a row sends its order number to
 * onItemClick, and tapping the footer in mode 4 calls onFootClick, both on the listener from
 * setOnItemClickListener.
 */
package com.velnemex.adapter;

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
import com.velnemex.info.InfoIncomeGathering;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterIncomeGathering
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoIncomeGathering> mList = new ArrayList<>();

    /**
     * Replaces the list. An empty or null extra hides the footer; any other text is shown in the
     * footer as mode 3.
     */
    public void setData(ArrayList<InfoIncomeGathering> list, String extra) {
        mList.clear();
        mList.addAll(list);

        if (TextUtils.isEmpty(extra)) {
            footMode = 0;
        } else {
            footMode = 3;
            footHint = extra;
        }

        notifyDataSetChanged();
    }

    /**
     * Keeps the existing rows and appends the new page, and the given mode replaces the footer's
     * previous one.
     */
    public void addData(ArrayList<InfoIncomeGathering> list, int footMode) {
        mList.addAll(list);
        this.footMode = footMode;
        notifyDataSetChanged();
    }

    public int getListSize() {
        return mList.size();
    }

    public void setFootMode(int footMode, String msg) {
        this.footMode = footMode;
        footHint = msg;
        // The footer sits at position mList.size(), so this rebinds only that row.
        notifyItemChanged(mList.size());
    }

    private int footMode;//0不显示 1玩命加载中 2当前分类只有这么多订单 3显示footHint 4订单加载失败!请检查网络后点击重试
    private String footHint;

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        if (TYPE_FOOT == viewType) {

            view = inflater.inflate(R.layout.list_business_order_foot,
                    parent, false);
            return new FootHolder(view);

        } else {

            view = inflater.inflate(R.layout.list_income_gathering, parent, false);
            return new Holder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {

        if (TYPE_FOOT == getItemViewType(position)) {

            FootHolder h = (FootHolder) holder;

            h.btn.setVisibility(0 == footMode ? View.GONE : View.VISIBLE);
            // Only mode 4 enables the button, and the click handler checks footMode again when
            // tapped, since the mode can change after the listener was set.
            h.btn.setEnabled(4 == footMode ? true : false);
            h.btn.setText(1 == footMode ? "玩命加载中…"
                    : 2 == footMode ? "当前分类只有这么多订单"
                    : 3 == footMode ? ToolsText.getText(footHint)
                    : 4 == footMode ? "订单加载失败!请检查网络后点击重试"
                    : "数据异常");

            h.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (4 == footMode) {
                        mListener.onFootClick(v);
                    }
                }
            });

        } else {

            Holder h = (Holder) holder;

            final InfoIncomeGathering info = mList.get(position);

            // Held in a final local so the row's click handler reports the order of the entry
            // bound here.
            final String orderNumber = info.getNumber();

            h.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mListener.onItemClick(view, orderNumber);
                }
            });

            h.name.setText(info.getTypeStr());
            h.state.setText(info.getStatusStr());
            h.order.setText("订单号：" + orderNumber);

            setTextColor(h.money0, "申请金额：" + info.getApplyMoney());

            // Status 2 shows both times and the received amount. Every other status shows only the
            // order time and hides and clears the received amount, so a recycled row does not keep
            // a previous value.
            if (2 == info.getStatus()) {

                h.time.setText("订单时间：" + info.getActionTime()
                        + "\n完成时间：" + info.getFinishedTime());

                h.money1.setVisibility(View.VISIBLE);
                setTextColor(h.money1, "到账金额：" + info.getReceiveMoney());

            } else {

                h.time.setText("订单时间：" + info.getActionTime());

                h.money1.setVisibility(View.GONE);
                h.money1.setText("");
            }
        }
    }

    // Colors everything after the 5-character label prefix
    private void setTextColor(TextView textView, String source) {
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFF7854);

        SpannableString ss = new SpannableString(source);
        // Every caller prepends a five-character label ending in a full-width colon, so the start
        // index stays inside the string. For "申请金额：120.00" the span covers indices 5 to 11, which
        // is just "120.00".
        ss.setSpan(span, 0x05, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer row, present even when it is hidden in mode 0.
        return 1 + mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final View layout;
        final TextView name;
        final TextView state;
        final TextView order;
        final TextView time;
        final TextView money0;
        final TextView money1;

        public Holder(View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            name = (TextView) v.findViewById(R.id.name);
            state = (TextView) v.findViewById(R.id.state);
            order = (TextView) v.findViewById(R.id.order);
            time = (TextView) v.findViewById(R.id.time);
            money0 = (TextView) v.findViewById(R.id.money0);
            money1 = (TextView) v.findViewById(R.id.money1);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {

        final TextView btn;

        public FootHolder(View v) {
            super(v);
            btn = (TextView) v.findViewById(R.id.btn);
        }
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onFootClick(View v);
        void onItemClick(View v, String order);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
