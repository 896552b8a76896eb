/*
 * Lists a shop's products followed by one extra footer row that shows the loading state. Body rows
 * show image, name, price, sales and stock. In edit mode they show a check icon that toggles each
 * product's check flag; otherwise they show a menu whose take-down, put-up and delete buttons each
 * ask for confirmation before reporting the row. Row actions reach the caller through
 * onItemClick(position, type) or onCheckClick. The footer's text and clickability follow footMode,
 * which setData, addData and setFootMode set as pages load.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoBusinessCommodity;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 商家商品列表 RecyclerView 适配器
 */
public class AdapterBusinessCommodity extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Icons for the checked and unchecked states, used both when binding and when a tap toggles a
     * row.
     */
    private static final int checkOn = R.drawable.business_commodity_check_on;
    private static final int checkOff = R.drawable.business_commodity_check_off;

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private OnItemClickListener mListener;//监听器对象

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private ArrayList<InfoBusinessCommodity> mList = new ArrayList<>();

    public void setData(ArrayList<InfoBusinessCommodity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    
    /**
     * Switching mode redraws all rows, because every body row shows either the check icon or the
     * menu depending on isEdit.
     */
    public void setMode(boolean isEdit){
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
    
    /**
     * Replaces the rows and the index together, so rows redraw with the take-down or put-up button
     * that matches the new index.
     */
    public void setIndex(int index,ArrayList<InfoBusinessCommodity> list) {
        this.index = index;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * The new row takes position size - 1, just before the footer, which moves down one place.
     */
    public void addData(InfoBusinessCommodity data) {
        mList.add(data);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Rebinds the rows that moved up so their handlers report their new positions. When the last
     * product is removed, no row moved, so only the removal is announced.
     */
    public void removeData(int index) {
        mList.remove(index);
        notifyItemRemoved(index);
        //判断删除的是不是最后一条数据，如果是，就不必做下移的操作
        if (index != mList.size()) {
            notifyItemRangeChanged(index, mList.size() - index);//下移一位
        }
    }
    
    /**
     * Sets every product's check flag to isCheck and redraws all rows to show it.
     */
    public void setCheckAll(boolean isCheck){
        for (InfoBusinessCommodity data : mList) {
            if (data.isCheck() != isCheck) {//选择整体相反的数据进行改变选择状态
                data.setCheck(isCheck);
            }
        }
        notifyDataSetChanged();
    }








    /**
     * Zero makes body rows offer take-down; any other value makes them offer put-up instead.
     */
    private int index;
    /**
     * Footer text used only when footMode is 3.
     */
    private String footHint;
    /**
     * Footer state: 0 hides the button, and 1 to 4 each show their own text. Only 4 makes the
     * button clickable for a retry, and any other value shows a fallback text.
     */
    private int footMode;
    /**
     * True shows check icons on body rows and makes a row tap toggle the check instead of opening
     * the product.
     */
    private boolean isEdit;

    /**
     * An empty or null errorMessage hides the footer (mode 0); any other message is shown as the
     * footer text in mode 3.
     */
    public void setData(int index, ArrayList<InfoBusinessCommodity> list, String errorMessage) {
        this.index = index;
        mList.clear();
        mList.addAll(list);

        if (TextUtils.isEmpty(errorMessage)) {
            footMode = 0;
        } else {
            footMode = 3;
            footHint = errorMessage;
        }

        notifyDataSetChanged();
    }

    /**
     * Appends a loaded page and sets the footer state in one refresh, so the footer reflects the
     * state passed with the page.
     */
    public void addData(ArrayList<InfoBusinessCommodity> list, int mode) {

        mList.addAll(list);
        footMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Only the footer's position, which equals the product count, is redrawn.
     */
    public void setFootMode(int mode, String errorMessage) {
        footMode = mode;
        footHint = errorMessage;
        notifyItemChanged(mList.size());
    }

    /**
     * Positions 0 to size - 1 are products and position size is the footer; with 3 products,
     * position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int returnValue = TYPE_BODY;
        if (position == mList.size()) {
            returnValue = TYPE_FOOT;
        }
        return returnValue;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_FOOT) {
            view = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            return new FootHolder(view);
        }
        view = inflater.inflate(R.layout.list_business_commodity, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (getItemViewType(position) == TYPE_FOOT) {

            final FootHolder myHolder = (FootHolder) holder;

            myHolder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            // The button is enabled only in the retry state, and the click handler also checks for
            // mode 4.
            myHolder.btn.setEnabled(4 == footMode);

            myHolder.btn.setText(1 == footMode ? "玩命加载中…" :
                    2 == footMode ? "当前分类只有这么多订单" :
                            3 == footMode ? ToolsText.getText(footHint) :
                                    4 == footMode ? "订单加载失败!请检查网络后点击重试" :
                                            "数据异常");

            myHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (4 == footMode) {
                        // Index -1 with type -1 tells the listener to reload rather than act on a
                        // product.
                        mListener.onItemClick(-1, -1);//重新加载
                    }
                }
            });


        } else {

            final Context context = holder.itemView.getContext();
            final InfoBusinessCommodity data = mList.get(position);

            Holder myHolder = (Holder) holder;

            ToolsImage.loader(context, data.getTbimg(), myHolder.image);

            myHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode a row tap acts like a tap on the check icon: the icon flips at
                    // once, the product's flag is inverted and the listener gets the new state.
                    // Both check handlers pass an empty checkId.
                    if (isEdit) {//编辑
                        boolean isCheck = data.isCheck();
                        
                        if (isCheck){
                            myHolder.btnCheck.setImageResource(R.drawable.business_commodity_check_off);
                        } else {
                            myHolder.btnCheck.setImageResource(R.drawable.business_commodity_check_on);
                        }
                        data.setCheck(!isCheck);
                        mListener.onCheckClick(position, "", !isCheck);

                    
                    } else {

                        // Type 0 means a plain row tap outside edit mode; the menu buttons below
                        // send 1, 2 and 3.
                        mListener.onItemClick(position, 0);

                    }
                    
                }
            });

            myHolder.textName.setText(data.getGname());
            myHolder.textPrice.setText(data.getPrice());
            myHolder.textSales.setText(data.getSold());
            myHolder.textNumber.setText(data.getStock());

            myHolder.btnCheck.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            myHolder.menu.setVisibility(isEdit ? View.GONE : View.VISIBLE);

            // The icon comes from the stored flag, so a recycled row shows its own product's state
            // rather than the last toggle made on that view.
            myHolder.btnCheck.setImageResource(data.isCheck() ? checkOn : checkOff);

            // Index 0 shows the take-down button and hides put-up; any other index does the
            // reverse.
            myHolder.btnDown.setVisibility(index == 0 ? View.VISIBLE : View.GONE);//显示下架选项
            myHolder.btnUp.setVisibility(index != 0 ? View.VISIBLE : View.GONE);//显示上架

            myHolder.btnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isCheck = data.isCheck();
                    
                    if (isCheck) {
                        myHolder.btnCheck.setImageResource(checkOff);
                    } else {
                        myHolder.btnCheck.setImageResource(checkOn);
                    }
                    data.setCheck(!isCheck);
                    mListener.onCheckClick(position, "", !isCheck);
                }
            });

            myHolder.btnDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The take-down (type 1) is reported only through the dialog's callback, not
                    // directly by the tap.
                    ToolsDialog.showSureDialogCancelableTrue(context,
                            "是否下架该商品？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mListener.onItemClick(position, 1);
                                }
                            });
                }
            });

            myHolder.btnUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToolsDialog.showSureDialogCancelableTrue(context,
                            "是否上架该商品？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mListener.onItemClick(position, 2);
                                }
                            });
                }
            });

            myHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete sends type 3 through the same confirmation path; the dialog text
                    // warns that deletion cannot be undone.
                    ToolsDialog.showSureDialogCancelableTrue(context,
                            "是否删除该商品？注意：删除后，不可恢复！",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mListener.onItemClick(position, 3);
                                }
                            });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the product count for the footer, so an empty list still shows one row.
        return 1 + mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final View layout;
        final ImageView btnCheck;

        final ImageView image;
        final TextView textName;
        final TextView textPrice;
        final TextView textSales;
        final TextView textNumber;

        final View menu;//菜单
        final View btnUp;//上架
        final View btnDown;//下架
        final View btnDel;//删除


        public Holder(View view) {
            super(view);

            layout = view.findViewById(R.id.layout);

            btnCheck = (ImageView) view.findViewById(R.id.check);

            image = (ImageView) view.findViewById(R.id.image);

            textName = (TextView) view.findViewById(R.id.name);

            textPrice = (TextView) view.findViewById(R.id.price);

            textSales = (TextView) view.findViewById(R.id.sales);

            textNumber = (TextView) view.findViewById(R.id.number);

            menu = view.findViewById(R.id.menu);

            btnUp = view.findViewById(R.id.btn0);
            btnDown = view.findViewById(R.id.btn1);
            btnDel = view.findViewById(R.id.btn2);

        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {

        final TextView btn;

        public FootHolder(View view) {
            super(view);

            btn = (TextView) view.findViewById(R.id.btn);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index, int type);

        void onCheckClick(int index, String checkId, boolean isCheck);
    }

}
