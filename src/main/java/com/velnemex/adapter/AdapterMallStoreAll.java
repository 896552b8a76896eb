/*
 * Lists store goods in a RecyclerView, followed by one footer row for the paging state, and draws
 * each good in one of two layouts. setShowList chooses between the list layout and the default
 * one. Both layouts are bound by the same Holder, so they must carry the same view ids. A row
 * shows the image, name, price, struck-through old price, commission, sales and collect count, and
 * a tap passes the good's id and image to the listener. The footer follows footMode as set by
 * setData, addData and setFootMode: 0 hides it, 1, 2 and 4 show fixed texts, 3 shows the hint, and
 * only mode 4 can be tapped to retry.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoMallStoreAll;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterMallStoreAll extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_BODY = 0x0000;
    private final static int TYPE_FOOT = 0x0001;
    /**
     * A separate view type for the list layout, so RecyclerView does not reuse a holder inflated
     * from the other layout after setShowList flips.
     */
    private final static int TYPE_BODY_LIST = 0x0002;

    private ArrayList<InfoMallStoreAll> mList = new ArrayList<>();

    private OnItemClickListener mListener;

    /* Foot 相关的配置 start --------------------------------------------- */
    private int footMode;
    private String footHint;
    /**
     * Read in getItemViewType, so changing it needs the full refresh that setShowList makes.
     */
    private boolean isShowList; // 是否显示列表模式

    /**
     * Replaces the goods and sets the footer. An empty or null hint gives mode 0 (hidden);
     * otherwise mode 3 shows that hint.
     */
    public void setData(ArrayList<InfoMallStoreAll> list, String hint) {
        mList.clear();
        mList.addAll(list);

        if (TextUtils.isEmpty(hint)) {
            footMode = 0x0000;
        } else {
            footMode = 0x0003;
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<InfoMallStoreAll> list, int mode) {
        mList.addAll(list);
        footMode = mode;
        notifyDataSetChanged();
    }

    public void setShowList(boolean showList) {
        isShowList = showList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }


    /**
     * The number of goods, without the footer row that getItemCount adds.
     */
    public int getListSize() {return mList.size();}

    /**
     * Redraws only the footer, which always sits at index mList.size().
     */
    public void setFootMode(int mode, String hint) {
        footMode = mode;
        footHint = hint;
        notifyItemChanged(mList.size());
    }
    /* Foot 相关的配置 end ----------------------------------------------- */

    @Override
    public int getItemViewType(int position) {
        // With 20 goods, positions 0 to 19 are goods and 20 is the footer. Goods rows take
        // TYPE_BODY_LIST or TYPE_BODY depending on isShowList.
        if (position == mList.size()) {
            return TYPE_FOOT;
        } else {
            return isShowList ? TYPE_BODY_LIST : TYPE_BODY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        if (viewType == TYPE_FOOT) {
            itemView = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            return new FootHolder(itemView);
        } else if (viewType == TYPE_BODY_LIST) {
            itemView = inflater.inflate(R.layout.list_mall_store_all_list, parent, false);
            return new Holder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.list_mall_store_all, parent, false);
            return new Holder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOT) {
            FootHolder h = (FootHolder) holder;
            h.btn.setVisibility(footMode == 0x00 ? View.GONE : View.VISIBLE);
            // Enabled only in mode 4, the one state in which the tap below reaches the listener.
            h.btn.setEnabled(0x04 == footMode);
            h.btn.setText(footMode == 0x01 ? "玩命加载中…"
                            /* 2 */ : footMode == 0x02 ? "当前分类只有这么多商品"
                            /* 3 */ : footMode == 0x03 ? ToolsText.getText(footHint)
                            /* 4 */ : footMode == 0x04 ? "商品加载失败!请检查网络后点击重试"
                            /* X */ : "数据异常"
            );
            h.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping does nothing unless the footer is in mode 4 and a listener has been
                    // set.
                    if (0x4 == footMode && mListener != null) mListener.onFootClick(v);
                }
            });
        } else {
            Context context = holder.itemView.getContext();

            Holder h = (Holder) holder;

            InfoMallStoreAll info = mList.get(position);
            ToolsImage.loader(context, info.getDbgd_tbimage(), h.image);
            h.textName.setText(info.getDbgd_name());
            // Prices are shown as the raw values from the record with a currency sign in front; no
            // number formatting is done here.
            h.textMoney0.setText("￥" + info.getDbgd_price());
            h.textMoney1.setText("￥" + info.getDbgd_old_price());
            // Applied on every bind, since a recycled holder may come from any row.
            h.textMoney1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            h.textBrokerage.setText("返佣￥" + info.getBrokerage());
            h.textSales.setText("销量：" + info.getDbgd_sold_num());
            h.textCollect.setText("收藏：" + info.getDbgd_collect_count());
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView textName;
        final TextView textMoney0;
        final TextView textMoney1;
        final TextView textBrokerage;
        final TextView textSales;
        final TextView textCollect;

        public Holder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(com.galsara.sdk.R.id.image);
            textName = (TextView) itemView.findViewById(R.id.name);
            textMoney0 = (TextView) itemView.findViewById(R.id.money0);
            textMoney1 = (TextView) itemView.findViewById(R.id.money1);
            textBrokerage = (TextView) itemView.findViewById(R.id.brokerage);
            textSales = (TextView) itemView.findViewById(R.id.sales);
            textCollect = (TextView) itemView.findViewById(R.id.collect);

            // Set once per holder. The item is looked up by the current adapter position at tap
            // time, so taps stay correct after rows shift even without a rebind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while a change is pending; such
                    // a tap is ignored.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        InfoMallStoreAll info = mList.get(getAdapterPosition());
                        mListener.onItemClick(v, info.getDbgd_id(), info.getDbgd_tbimage());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onFootClick(View v);

        void onItemClick(View v, String data_id, String data_tbimage);
    }

}
