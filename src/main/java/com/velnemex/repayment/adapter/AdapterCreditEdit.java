/*
 * Lists the user's credit cards behind a fixed "add card" row at adapter position 0, so card i
 * sits at position i+1 and every list lookup subtracts one. checkPosition holds the adapter
 * position of the selected card, and 0 means none. In normal mode, a tap on a different card is
 * reported through OnCheckListener.checkCredit, but the adapter does not move the tick itself;
 * checkData does that. In edit mode, a tap on a card asks for confirmation and then reports
 * delCredit, and delData removes the row. The add row always calls addCredit.
 */
package com.velnemex.repayment.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.R;
import com.velnemex.repayment.ToolsImage;
import com.velnemex.repayment.info.InfoCreditMoreList;

import java.util.ArrayList;
import java.util.List;

public class AdapterCreditEdit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called with no null check from clicks, delData and changeEditStatus, so the constructor
     * needs a non-null listener.
     */
    private final OnCheckListener mListener;

    private final ArrayList<InfoCreditMoreList> mList = new ArrayList<>();
    /**
     * Holds an adapter position, not a list index; a value of 3 means mList.get(2).
     */
    private int checkPosition;

    private boolean isEdit;//默认非编辑

    public AdapterCreditEdit(OnCheckListener listener) {
        mListener = listener;
    }

    /**
     * cardNum picks the initial selection by matching card numbers; for example, if it equals the
     * second card's number, checkPosition becomes 2.
     */
    public void setData(String cardNum, List<InfoCreditMoreList> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
            // If cardNum matches no card, checkPosition resets to 0.
            checkPosition = 0;
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(cardNum, list.get(i).getCb_number())) {
                    checkPosition = i + 1;
                    break;
                }
            }
        } else {
            checkPosition = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * 删除一张卡
     *
     * @param position 位置
     */
    public void delData(int position) {
        // position is an adapter position, so the list index is one less, while the removal
        // animation uses the adapter position itself.
        mList.remove(position - 1);
        notifyItemRemoved(position);
        // When the selected card is deleted, selection moves to position 1, or to none if the
        // list is now empty. A selection below the removed card shifts up by one.
        if (checkPosition == position) {
            if (mList.isEmpty()) {
                checkPosition = 0;
            } else {
                // checkPosition is not changed here; only the listener is told, with a null view,
                // that position 1 is now wanted.
                mListener.checkCredit(null, 1, mList.get(0).getCb_number());
            }
        } else if (checkPosition > position) {
            checkPosition--;
        }
    }

    /**
     * Redraws both the old and the new row so only one tick shows, and asking for the current
     * position again does nothing.
     */
    public void checkData(int position) {
        if (checkPosition != position) {
            notifyItemChanged(checkPosition);
            checkPosition = position;
            notifyItemChanged(checkPosition);
        }
    }

    public void changeEditStatus() {
        changeEditStatus(!isEdit);
    }

    /**
     * Rebinds every row because each one switches between the tick and delete icons, then reports
     * the new mode.
     */
    public void changeEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
        mListener.editStatusChange(this.isEdit);
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wannoo_list_credit_edit, parent, false);
        return new Holder(itemView);
    }

    /**
     * Position 0 binds null, which setInfo treats as the add row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).setInfo(position == 0 ? null : mList.get(position - 1));
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final ImageView check;
        private final TextView text;

        public Holder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.wannoo_list_credit_edit_image);
            check = (ImageView) itemView.findViewById(R.id.wannoo_list_credit_edit_hint);
            text  = (TextView)  itemView.findViewById(R.id.wannoo_list_credit_edit_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after rows are inserted or removed.
                    if (getAdapterPosition() == 0) {
                        mListener.addCredit();
                    } else {
                        if (isEdit) {
                            ToolsDialog.showSureDialogCancelableTrue(v.getContext(), "确定删除这张信用卡吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Read again inside the dialog callback because the rows can
                                    // shift while the dialog is open.
                                    final int position = getAdapterPosition();
                                    mListener.delCredit(v, position, mList.get(position - 1).getCb_number());
                                }
                            });
                        } else {
                            final int position = getAdapterPosition();
                            if (checkPosition != position) {
                                mListener.checkCredit(v, position, mList.get(position - 1).getCb_number());
                            }
                        }
                    }
                }
            });
        }

        /**
         * Branches on getAdapterPosition rather than on info being null; the add row never shows a
         * delete icon or a tick.
         */
        public void setInfo(InfoCreditMoreList info) {
            final int position = getAdapterPosition();
            if (position == 0) {
                image.setImageResource(R.drawable.wannoo_credit_index_add);
                text.setText("添加信用卡");
            } else {
                ToolsImage.loaderUser(image.getContext(), info.getCb_bank_logo(), image);
                text.setText(info.getCb_bank());
            }
            if (isEdit) {
                check.setImageResource(R.drawable.wannoo_credit_index_del);//删除符号
                check.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            } else {
                check.setImageResource(R.drawable.wannoo_credit_index_check);//正确符号
                // The tick shows only on the card row whose position equals checkPosition.
                check.setVisibility(position == 0 || checkPosition != position ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    public interface OnCheckListener {

        void addCredit();//添加一张卡

        /**
         * position is the adapter position (list index plus one), the same form that delData
         * takes.
         */
        void delCredit(View view, int position, String cardNum);

        void checkCredit(View view, int position, String cardNum);

        /**
         * 编辑状态改变
         *
         * @param isEdit true编辑中
         */
        void editStatusChange(boolean isEdit);
    }
}
