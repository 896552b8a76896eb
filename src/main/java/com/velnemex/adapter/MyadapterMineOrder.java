/*
 * Lists the user's orders, one row per order, with the store name, a status label, totals, a
 * nested list of the order's items and up to three action buttons. The order status code picks the
 * label, which of btn0 and btn2 are visible, and what the buttons say; btn1 is never hidden here.
 * Every tap is reported to OnOrderListener as the row position plus a code for the control that
 * was pressed. The adapter itself takes no action on orders.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.info.MyinfoMineOrder;
import com.velnemex.info.MyinfoMineOrderCommodity;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.wsm.view.MyListView;

import java.util.ArrayList;

/**
 * 列表：我的订单
 */
public class MyadapterMineOrder extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty and is replaced by reference in notifyDataChanged.
     */
    private ArrayList<MyinfoMineOrder> list;

    public MyadapterMineOrder(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * 列表数据重新赋值
     *
     * @param list ArrayList
     */
    public void notifyDataChanged(ArrayList<MyinfoMineOrder> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

        final ViewHolder holder;
        // Views are looked up only for a newly inflated row; recycled rows get their holder back
        // from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_mine_order, null);
            holder = new ViewHolder();

            holder.btnShop = view.findViewById(R.id.list_mine_order_btn_shop);
            holder.textShopname = view.findViewById(R.id.list_mine_order_text_shopname);
            holder.textState = view.findViewById(R.id.list_mine_order_text_state);

            holder.listview = view.findViewById(R.id.list_mine_order_listview);

            holder.textNum = view.findViewById(R.id.list_mine_order_text_num);
            holder.textMoney = view.findViewById(R.id.list_mine_order_text_money);

            holder.btn0 = view.findViewById(R.id.list_mine_order_btn0);
            holder.btn1 = view.findViewById(R.id.list_mine_order_btn1);
            holder.btn2 = view.findViewById(R.id.list_mine_order_btn2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MyinfoMineOrder info = list.get(pos);

        /* ----------  商家  ---------- */
        holder.textShopname.setText(info.getStore_name());

        /* ----------  状态  ---------- */

        switch (info.getOrder_status()) {
            // Every branch sets the visibility of both btn0 and btn2, because rows are recycled.
            // Text is set only on buttons that end up visible; for example, status 2 shows just
            // btn1 and btn2.
            case 1:
                holder.textState.setText("待付款");
                holder.btn0.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.VISIBLE);

                holder.btn0.setText("付款");
                holder.btn1.setText("取消订单");
                holder.btn2.setText("联系卖家");
                break;

            case 2:
                holder.textState.setText("待发货");
                holder.btn0.setVisibility(View.GONE);
                holder.btn2.setVisibility(View.VISIBLE);

                holder.btn1.setText("提醒发货");
                holder.btn2.setText("联系卖家");
                break;

            case 3:
                holder.textState.setText("已发货");
                holder.btn0.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.VISIBLE);

                holder.btn0.setText("确认收货");
                holder.btn1.setText("查看物流");
                holder.btn2.setText("延长收货");
                break;

            case 4:
                holder.textState.setText("交易成功");
                holder.btn0.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.VISIBLE);

                holder.btn0.setText("评价");
                holder.btn1.setText("查看物流");
                holder.btn2.setText("删除订单");
                break;

            case 5:
            // Codes 5 and 7 share the refund label and show only btn1.
            case 7:
                holder.textState.setText("退款中");
                holder.btn0.setVisibility(View.GONE);
                holder.btn2.setVisibility(View.GONE);

                holder.btn1.setText("退款详情");
                break;

            case 6:
                holder.textState.setText("交易取消");
                holder.btn0.setVisibility(View.GONE);
                holder.btn2.setVisibility(View.GONE);

                holder.btn1.setText("删除订单");
                break;

            case 11:
                holder.textState.setText("交易关闭");
                holder.btn0.setVisibility(View.GONE);
                holder.btn2.setVisibility(View.GONE);

                holder.btn1.setText("删除订单");
                break;

            // Any unlisted code, such as 0 or 8, shows the same label as status 4. Unlike status
            // 4, which shows all three buttons, it shows only btn1 with the delete text.
            default:
                holder.textState.setText("交易成功");
                holder.btn0.setVisibility(View.GONE);
                holder.btn2.setVisibility(View.GONE);

                holder.btn1.setText("删除订单");
                break;
        }

        /* ----------  合计  ---------- */
        holder.textNum.setText(info.getNum());
        // Money formatting is left to Tools.setPrice.
        Tools.setPrice(holder.textMoney, info.getMoney());

        /* ----------  列表  ---------- */
        final ArrayList<MyinfoMineOrderCommodity> goods = info.getGoods();

        // 按钮：商家
        holder.btnShop.setOnClickListener(new View.OnClickListener() {
            // These handlers call the listener without a null check, so setOnOrderListener must be
            // called before any row can be tapped. A code names only the control and not its
            // current text, so the listener must combine it with the order status. For example,
            // code 2 means pay for status 1 but confirm receipt for status 3.
            @Override
            public void onClick(View v) {
                onOrderListener.onOrderClick(pos, 0);
            }
        });

        // 按钮：列表
        holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's position within the nested list is ignored; any item reports
                // code 1 for the whole order.
                onOrderListener.onOrderClick(pos, 1);
            }
        });

        // 按钮：0
        holder.btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onOrderClick(pos, 2);
            }
        });

        // 按钮：1
        holder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onOrderClick(pos, 3);
            }
        });

        // 按钮：2
        holder.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onOrderClick(pos, 4);
            }
        });

        // A new nested adapter is built on every bind from this order's goods, so a recycled row
        // never shows another order's items.
        MyadapterMineOrderCommodity adapter
                = new MyadapterMineOrderCommodity(context, goods);
        holder.listview.setAdapter(adapter);

        return view;
    }

    /* -------------- 控件持有 -------------- */

    private class ViewHolder {
        View btnShop;
        TextView textShopname;
        TextView textState;
        MyListView listview;
        TextView textNum;
        TextView textMoney;
        TextView btn0;
        TextView btn1;
        TextView btn2;
    }

    /* -------------- 接口回调 -------------- */

    private OnOrderListener onOrderListener;

    /**
     * Replaces any earlier listener; the same listener serves every row.
     */
    public void setOnOrderListener(OnOrderListener onOrderListener) {
        this.onOrderListener = onOrderListener;
    }

    /**
     * 点击按钮的回调
     */
    public interface OnOrderListener {
        /**
         * @param position 点击位置
         * @param which 点击按钮（0店铺，1商品列表，2按钮0，3按钮1，4按钮2）
         */
        void onOrderClick(int position, int which);
    }
}
