/*
 * Shows one row per shop on the order form, each with its goods in a nested list, a quantity
 * control, freight, totals, a coupon row and a buyer message box. The host passes data in through
 * notifyDataChanged, setModle, setCoupon and setCouPonMsg. All of these but setModle redraw at
 * once, so setModle should be called before a refresh. getView fills each row from the list and
 * from the adapter-wide fields modle, msg and isVisibility. User edits go back through
 * OnNumChangedListener: quantity taps as deltas, message edits with the row position.
 */
package com.velnemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mall.View.CouponIndex.CouponIndexActivity;
import com.velnemex.info.InfoCouponBean;
import com.velnemex.info.MyinfoOrderGeneratedCommodity;
import com.velnemex.info.MyinfoOrderGeneratedShop;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.wsm.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 填写订单适配器
 */
public class MyAdapterOrderGenerated extends BaseAdapter {


    /**
     * Request code passed to startActivityForResult when a coupon row is tapped, so the host
     * Activity's onActivityResult can match the coupon screen's reply.
     */
    private static final int COUPON = 0x42;
    private String coupon_id;
    private Context context;
    private OnNumChangedListener onNumChangedListener;
    private ArrayList<MyinfoOrderGeneratedShop> list;
    private LayoutInflater inflater;
    private Type type;
    private Gson gson;
    /**
     * True hides the coupon row on every row. Only setCoupon changes it; a shop without a coupon
     * hides just its own row.
     */
    private boolean isVisibility;//是否隐藏

    /**
     * Callbacks the host sets with setOnNumChangedListener; every call site checks for null, so
     * while it is unset the events are dropped.
     */
    public interface OnNumChangedListener {
        /**
         * 数量变化监听
         */
        public void onNumChanged(int num);

        /**
         * 留言更改监听
         */
        public void onMsgChanged(int position, Editable editable);
    }

    /**
     * Quantity mode read in getView: 0 hides the quantity layout, 2 shows the count without minus
     * or plus buttons, and any other value shows the count with working buttons.
     */
    private int modle;
    /**
     * Coupon text shared by every row; on rows whose shop has its own coupon, that coupon's value
     * overwrites this text.
     */
    private String msg;

    public String getCoupon_id() {
        return coupon_id;
    }

    public MyAdapterOrderGenerated(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = new ArrayList<>();
        this.gson = new Gson();
        this.type = new TypeToken<ArrayList<MyinfoOrderGeneratedCommodity>>() {
        }.getType();

    }
    /**
     * True hides the coupon row on all shops; false lets each shop's own coupon decide. The rows
     * are redrawn at once.
     */
    public void setCoupon(boolean isVisibility){
        this.isVisibility=isVisibility;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new mode shows on the next getView, for example after
     * notifyDataChanged.
     */
    public void setModle(int modle) {
        this.modle = modle;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next redraw.
     */
    public void notifyDataChanged(ArrayList<MyinfoOrderGeneratedShop> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setCouPonMsg(String string) {
        msg = string;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_order_generated, null);
            holder = new ViewHolder();
            holder.textShopname = (TextView) convertView.findViewById(R.id.list_order_generated_text_shopname);
            holder.listview = (MyListView) convertView.findViewById(R.id.list_order_generated_listview);
            holder.layoutNum = convertView.findViewById(R.id.list_order_generated_num);
            holder.numSub = convertView.findViewById(R.id.list_order_generated_num_sub);
            holder.numNum = (TextView) convertView.findViewById(R.id.list_order_generated_num_num);
            holder.numAdd = convertView.findViewById(R.id.list_order_generated_num_add);
            holder.textFreight = (TextView) convertView.findViewById(R.id.list_order_generated_text_freight);
            holder.editMessage = (EditText) convertView.findViewById(R.id.list_order_generated_edit_message);
            holder.textNum = (TextView) convertView.findViewById(R.id.list_order_generated_text_num);
            holder.textMoney = (TextView) convertView.findViewById(R.id.list_order_generated_text_money);
            holder.coupon_name = (TextView) convertView.findViewById(R.id.tv_generated_coupon_name);
            holder.coupon = convertView.findViewById(R.id.list_order_generated_head_address_coupon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyinfoOrderGeneratedShop info = list.get(pos);
        holder.textShopname.setText(info.getStore_name());


        // A new nested adapter is built on every bind, so a recycled row never shows the goods of
        // the shop it held before.
        holder.listview.setAdapter(new MyadapterOrderGeneratedCommodity(context, info.getGoods()));

        // 数量编辑/固定
        holder.layoutNum.setVisibility((modle == 0) ? View.GONE : View.VISIBLE);
        // The shop's quantity feeds both the quantity field and the total line; for example 3
        // gives "3" and "共3件商品".
        final int size = info.getStore_quantity();
            if (msg!=null) {
                holder.coupon_name.setText("优惠券："+msg);
            }
            // Extras are added only when the shop has a coupon, so a tap on a shop without one
            // would start the coupon screen with no coupon_id or store_id.
            final Intent intent = new Intent(context, CouponIndexActivity.class);
            Object coupon = list.get(pos).getCoupon();

        // A shop without a coupon hides only its own coupon row.
        boolean hide = isVisibility;
        if (coupon == null) {
                holder.coupon.setVisibility(View.GONE);
                //没有优惠券的情况

                hide=true;

        } else {
            // The coupon is held as a plain Object, and its toString text is parsed as JSON into
            // InfoCouponBean; for example a coupon value of 5 shows "优惠券：5元".
            InfoCouponBean infoCouponBean=gson.fromJson(coupon.toString(),InfoCouponBean.class);
                holder.coupon_name.setText("优惠券："+infoCouponBean.getCoupon_value()+"元");
                holder.coupon_name.setTextColor(context.getResources().getColor(com.velnemex.base.R.color.theme));
                intent.putExtra("coupon_id",infoCouponBean.getCoupon_id());
                intent.putExtra("store_id",info.getStore_id());


        }






        // The coupon row is hidden when this shop has no coupon or the shared flag is set.
        if (hide){
            holder.coupon.setVisibility(View.GONE);
        }else {
            holder.coupon.setVisibility(View.VISIBLE);
        }
            // The cast needs the adapter's context to be an Activity, because the coupon screen
            // returns its result to that Activity.
            holder.coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)context).startActivityForResult(intent,COUPON);
                }
            });

        if (modle != 0) {
            holder.numNum.setText(size + "");
            if (2 != modle) {
                // 可编辑
                holder.numNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the number sends 0, minus sends -1 and plus sends +1. No row
                        // position is passed, so the host applies the delta on its own.
                        if (onNumChangedListener != null)
                            onNumChangedListener.onNumChanged(0);
                    }
                });
                holder.numSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onNumChangedListener != null)
                            onNumChangedListener.onNumChanged(-1);
                    }
                });
                holder.numAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onNumChangedListener != null)
                            onNumChangedListener.onNumChanged(+1);
                    }
                });
            }
            holder.numSub.setVisibility((2 == modle) ? View.GONE : View.VISIBLE);
            holder.numAdd.setVisibility((2 == modle) ? View.GONE : View.VISIBLE);
        }

        holder.textFreight.setText(info.getDbgd_fare());

        // 合计
        holder.textNum.setText("共" + size + "件商品");
        Tools.setPriceaddSymbol(holder.textMoney, info.getStore_amount());

        // 留言
        if (holder.messageWatcher != null) {
            // Removing the old watcher first keeps setText from firing it. Otherwise it would
            // write this row's text into the shop that the recycled view showed before.
            holder.editMessage.removeTextChangedListener(holder.messageWatcher);
        }
        holder.editMessage.setText(info.getMessage());
        // The previous row's watcher is removed before setText, and a new one is bound to this row.
        holder.messageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit is stored on this shop's info object at once, so the message survives
                // scrolling and the setText above restores it.
                info.setMessage(editable);
                if (onNumChangedListener != null)
                    onNumChangedListener.onMsgChanged(pos,editable);
            }
        };
        holder.editMessage.addTextChangedListener(holder.messageWatcher);

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void setOnNumChangedListener(OnNumChangedListener onNumChangedListener) {
        this.onNumChangedListener = onNumChangedListener;
    }

    @Override
    public Object getItem(int position) {
        // Returns null here, and getItemId returns 0 for every position, so rows are read from the
        // list only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's views in the row's tag, along with the last bound TextWatcher so that watcher
     * can be removed on rebind.
     */
    private class ViewHolder {

        private TextView textShopname;
        private MyListView listview;
        private View layoutNum, numSub, numAdd;
        private TextView numNum;
        private TextView textFreight;
        private EditText editMessage;
        private TextWatcher messageWatcher;
        private TextView textNum;
        private TextView textMoney;
        private TextView coupon_name;
        private View coupon;



    }

}
