/*
 * A RecyclerView adapter that shows repayment plan rows with one footer row always placed after
 * them, so the footer's position always equals the list size. The setData and addData overloads
 * replace or append rows, and some of them also set the footer state. setFootMode changes only the
 * footer state and rebinds only the footer. When the footer binds, footMode decides whether the
 * button is visible, its text and whether it is enabled. Only a click in the retry state (4)
 * reaches the registered OnItemClickListener.
 */
package com.velnemex.repayment.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.repayment.R;
import com.velnemex.repayment.info.InfoCreditPlanLook;

import java.util.ArrayList;
import java.util.List;

public class AdapterCreditPlanLook extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_BODY = 0;
    private final static int TYPE_FOOT = 1;

    private ArrayList<InfoCreditPlanLook> mList = new ArrayList<>();
    /**
     * Footer state: 0 hides the button, 1 is loading, 2 is end of records, 3 shows footHint, 4 is
     * a load failure with a clickable retry, and any other value shows a generic error text.
     */
    private int footMode;
    private String footHint;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void onFootClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<InfoCreditPlanLook> list) {
        mList.clear();
        if (null != list) mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(InfoCreditPlanLook data) {
        mList.add(data);
        // The new row goes at the last body index, and the footer shifts down one place.
        notifyItemInserted(mList.size() - 1);
    }

    public void setData(ArrayList<InfoCreditPlanLook> list, String hint) {
        mList.clear();
        if (null != list) mList.addAll(list);
        // A null or empty hint hides the footer (mode 0). Otherwise mode 3 shows the hint.
        if (TextUtils.isEmpty(hint)) footMode = 0;
        else {
            footMode = 3;
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<InfoCreditPlanLook> list, int foot) {
        // Appends without clearing, so it fits paging, and also sets the footer state from the
        // caller.
        if (null != list) mList.addAll(list);
        footMode = foot;
        notifyDataSetChanged();
    }

    public void setFootMode(int foot, String hint) {
        footMode = foot;
        footHint = hint;
        // The footer sits at index mList.size(). For example, with 5 rows only position 5 is
        // rebound.
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount is size + 1, so the one position equal to the size is the footer, even when
        // the list is empty.
        if (position == mList.size()) return TYPE_FOOT;
        return TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_FOOT) {
            View view = layoutInflater.inflate(R.layout.wannoo_list_credit_foot, parent, false);
            return new FootHolder(view);
        }

        View view = layoutInflater.inflate(R.layout.wannoo_list_credit_plan_look, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder footHolder = (FootHolder) holder;

            footHolder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            // Only the retry state accepts clicks, so loading or end-of-list text cannot trigger a
            // reload.
            footHolder.btn.setEnabled(4 == footMode);

            footHolder.btn.setText(
                    1 == footMode ? "玩命加载中…" :
                    2 == footMode ? "只有这么多还款记录" :
                    3 == footMode ? ToolsText.getText(footHint) :
                    4 == footMode ? "数据加载失败!请检查网络后点击重试" : "数据异常"
            );
            // The listener is attached again on every bind and reads footMode at click time.
            // setOnItemClickListener must be called before the footer reaches mode 4, because the
            // listener is invoked directly.
            footHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (4 == footMode) {
                        mListener.onFootClick();
                    }
                }
            });
            return;
        }

        ((Holder) holder).setInfo(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows one row.
        return mList.size() + 1;
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        final TextView btn;

        public FootHolder(View view) {
            super(view);
            btn = view.findViewById(R.id.btn);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final TextView textTitle, textMoney, textMessage, textStatus;

        public Holder(View view) {
            super(view);

            textTitle = view.findViewById(R.id.wannoo_credit_plan_look_title);
            textMoney = view.findViewById(R.id.wannoo_credit_plan_look_money);
            textMessage = view.findViewById(R.id.wannoo_credit_plan_look_text);
            textStatus = view.findViewById(R.id.wannoo_credit_plan_look_status);
        }

        public void setInfo(InfoCreditPlanLook data) {
            // The amount gets a yuan sign in front, and the message reads as "[plan type]plan
            // time".
            textMoney.setText("￥"+data.getAmount());
            textMessage.setText("["+data.getPlanType()+"]"+data.getPlanTime());
            textStatus.setText(data.getDetailStatus());
        }
    }
}
