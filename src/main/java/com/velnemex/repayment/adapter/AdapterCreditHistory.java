/*
 * Shows repayment history records followed by one footer row that reports paging state. Records
 * fill positions 0 to size-1, the footer always sits at position size, and getItemViewType uses
 * that to choose the layout. footMode decides the footer text and whether the footer is shown or
 * tappable; only mode 4 enables it, and a tap then calls OnItemClickListener.onFootClick. Each
 * record row has a button that reports its record through onItemClick. setData replaces the
 * records, addData appends to them, and setFootMode changes the footer without rebinding the
 * records.
 */
package com.velnemex.repayment.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.repayment.R;
import com.velnemex.repayment.ToolsImage;
import com.velnemex.repayment.info.InfoCreditHistory;

import java.util.ArrayList;
import java.util.List;

public class AdapterCreditHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private ArrayList<InfoCreditHistory> mList = new ArrayList<>();
    private String footHint;//底部提示
    private int footMode;//0:不显示，1：加载中，2：没有了，3：自定义文字，4：重试


    /**
     * Used with no null check in both click handlers, so setOnItemClickListener has to be called
     * before rows can be tapped.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the records but keeps the current footMode and footHint.
     */
    public void setData(List<InfoCreditHistory> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(InfoCreditHistory info) {
        mList.add(info);
        // The new item's adapter position is size-1. The footer moves down to size.
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Sets the footer from hint: an empty hint hides it (mode 0), and any other hint is shown as
     * custom text (mode 3).
     */
    public void setData(ArrayList<InfoCreditHistory> list, String hint) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        if (TextUtils.isEmpty(hint)) {
            footMode = 0;//不显示
        } else {
            footMode = 3;//自定义文字
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page and sets the footer mode in one rebind; for example, mode 2 after the last
     * page.
     */
    public void addData(ArrayList<InfoCreditHistory> list, int footMode) {
        if (list != null) {
            mList.addAll(list);
        }
        this.footMode = footMode;
        notifyDataSetChanged();
    }

    /**
     * footMode: 0:不显示，1：加载中，2：没有了，3：自定义文字，4：重试
     */
    public void setFootMode(int footMode, String hint) {
        this.footMode = footMode;
        this.footHint = hint;
        // The footer sits at mList.size(), so only that row is rebound.
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the record count is the footer; for example, with 5 records the
        // footer is at position 5.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            View foot = inflater.inflate(R.layout.wannoo_list_credit_foot, parent, false);
            return new FootHolder(foot);
        }

        View body = inflater.inflate(R.layout.wannoo_list_credit_history, parent, false);
        return new Holder(body);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder foot = (FootHolder) holder;

            // Mode 0 uses GONE, so the footer takes no space.
            foot.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);//不显示
            // Only the retry mode is enabled, and the click handler checks for mode 4 again before
            // calling back.
            foot.btn.setEnabled(4 == footMode);

            // Mode 3 passes footHint through ToolsText.getText, and any mode other than 0 to 4
            // falls through to the last, data-error text.
            foot.btn.setText(1 == footMode ? "玩命加载中…" :
                    2 == footMode ? "只有这么多还款记录" :
                    3 == footMode ? ToolsText.getText(footHint) :
                    4 == footMode ? "数据加载失败!请检查网络后点击重试" :
                    "数据异常");

            foot.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (4 == footMode) {
                        mListener.onFootClick();
                    }
                }
            });
        } else {
            ((Holder) holder).setInfo(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;//最后多一个FOOT
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView textBank;
        private final TextView textName;
        private final TextView textCard;
        private final TextView textItem00;
        private final TextView textItem01;
        private final TextView textItem10;
        private final TextView textItem11;
        private final TextView textTime;
        private final TextView textStatus;

        private final View btn;

        public Holder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.wannoo_credit_history_image);
            textBank = (TextView) itemView.findViewById(R.id.wannoo_credit_history_bank);
            textName = (TextView) itemView.findViewById(R.id.wannoo_credit_history_name);
            textCard = (TextView) itemView.findViewById(R.id.wannoo_credit_history_card);
            textItem00 = (TextView) itemView.findViewById(R.id.wannoo_credit_history_item00);
            textItem01 = (TextView) itemView.findViewById(R.id.wannoo_credit_history_item01);
            textItem10 = (TextView) itemView.findViewById(R.id.wannoo_credit_history_item10);
            textItem11 = (TextView) itemView.findViewById(R.id.wannoo_credit_history_item11);
            textTime = (TextView) itemView.findViewById(R.id.wannoo_credit_history_time);
            textStatus = (TextView) itemView.findViewById(R.id.wannoo_credit_history_status);

            btn = itemView.findViewById(R.id.wannoo_credit_history_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, and records start at adapter position 0,
                    // so it indexes mList directly.
                    final int position = getAdapterPosition();
                    mListener.onItemClick(position, mList.get(position));
                }
            });
        }

        public void setInfo(InfoCreditHistory info) {
            ToolsImage.loaderUser(image.getContext(), info.getCb_bank_logo(), image);
            textBank.setText(info.getCb_bank());
            textName.setText(info.getCb_name());

            final String number = info.getCb_number();
            // Shows the last four characters of the card number.
            textCard.setText(number.substring(number.length() - 4));

            textItem00.setText(info.getPlan_amount());
            textItem01.setText(info.getRepayment_success());

            // Joins days and count into one label; for example, 12 days and 24 payments give
            // "12天24笔".
            textItem10.setText(info.getPlan_days() + "天" + info.getPlan_count() + "笔");
            textItem11.setText(info.getTotal_poundage());

            textTime.setText(info.getClose_time());

            final String status = info.getStatus();
            textStatus.setText(status);
            // ARGB colours: red when the status contains 失败 or 取消, green for any other status.
            textStatus.setTextColor(status.contains("失败") || status.contains("取消") ? 0xFFF24343 : 0xFF52C884);
        }
    }


    private class FootHolder extends RecyclerView.ViewHolder {

        /**
         * The footer's TextView serves as its button, for both the label and the retry tap.
         */
        final TextView btn;

        public FootHolder(View foot) {
            super(foot);

            btn = (TextView) foot.findViewById(R.id.btn);
        }
    }

    public interface OnItemClickListener {

        /**
         * position is the record's index in mList, since records begin at adapter position 0.
         */
        void onItemClick(int position, InfoCreditHistory info);

        void onFootClick();
    }
}
