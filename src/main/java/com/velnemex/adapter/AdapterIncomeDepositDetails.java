/*
 * Shows deposit detail records in a list that ends with a status footer. The first page comes
 * through setData, later pages are appended with addData, and setFootMode changes only the footer.
 * All three set footMode, which onBindViewHolder reads to choose the footer's visibility, its text
 * and whether it can be tapped. Body rows show type, amount, apply time and state, plus an error
 * message for state 3 and a paid time for state 4.
 */
package com.velnemex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoIncomeDepositDetails;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterIncomeDepositDetails
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoIncomeDepositDetails> mList = new ArrayList<>();

    /**
     * An empty or null extra hides the footer (mode 0); otherwise extra becomes the footer text in
     * mode 3.
     */
    public void setData(ArrayList<InfoIncomeDepositDetails> list, String extra) {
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
     * Appends instead of replacing, and the footMode passed in overrides the footer's previous
     * mode.
     */
    public void addData(ArrayList<InfoIncomeDepositDetails> list, int footMode) {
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
        // mList's size is the footer's position, so only the footer row is rebound; with ten
        // entries, position 10 is redrawn.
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

            view = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            return new FootHolder(view);

        } else {

            view = inflater.inflate(R.layout.list_income_deposit_details, parent, false);
            return new Holder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (TYPE_FOOT == getItemViewType(position)) {

            FootHolder h = (FootHolder) holder;

            h.btn.setVisibility(0 == footMode ? View.GONE : View.VISIBLE);
            // Only mode 4 makes the footer tappable. The click is checked against footMode again
            // at tap time, so a footer already switched to another mode forwards nothing.
            h.btn.setEnabled(4 == footMode ? true : false);
            // Modes other than 1 to 4 get the last text, though in mode 0 the button is hidden
            // anyway.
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

            // Both are ARGB values with full alpha: the first colors the state of state-3 records,
            // the second every other state.
            int colorred = 0xFFFF7854, ggray = 0xFF8F9094;

            Holder h = (Holder) holder;

            InfoIncomeDepositDetails info = mList.get(position);

            h.name.setText(info.getTypeStr());

            h.money.setText(info.getRealamount());

            h.time0.setText(info.getApplytime());
            h.state.setText(info.getStateStr());

            int state = info.getState();

            // Each view is set for both outcomes, so a recycled row never keeps the error,
            // message, color or paid time of an earlier record.
            h.error.setVisibility(3 == state ? View.VISIBLE : View.GONE);
            h.hint.setText(3 == state ? info.getMessage() : "");
            h.state.setTextColor(3 == state ? colorred : ggray);

            h.time1.setText(4 == state ? info.getPaidtime() : "");
            h.time1.setVisibility(4 == state ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One position more than mList for the footer, which is created even in mode 0 and then
        // hidden.
        return 1 + mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView money;
        final TextView time0;
        final TextView time1;
        final TextView state;
        final View error;
        final TextView hint;

        public Holder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            money = (TextView) v.findViewById(R.id.money);
            time0 = (TextView) v.findViewById(R.id.time0);
            time1 = (TextView) v.findViewById(R.id.time1);
            state = (TextView) v.findViewById(R.id.state);
            error = v.findViewById(R.id.error);
            hint = (TextView) v.findViewById(R.id.hint);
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
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
