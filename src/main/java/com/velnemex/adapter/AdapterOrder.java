/*
 * Lists InfoOrder rows plus one footer row at position mList.size(), and turns each order's
 * numeric status into display text and up to three button labels. Before rows are stored, addState
 * writes the status text and the btn0, btn1 and btn2 labels onto each InfoOrder, so binding only
 * reads them back; changeData reruns it after a status change. Binding builds one goods view per
 * InfoOrdeGoods and forwards each click to OnItemClickListener.onItemClick with a type code: 1
 * goods area, 2 btn0, 3 btn1, 4 btn2, 5 the delete icon. On fragment index 2, gift orders also get
 * a button that opens a dialog activity with share extras.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.activity.mall.View.ShopMallSongli.MallCommodityBuyDialog4;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoOrdeGoods;
import com.velnemex.info.InfoOrder;
import com.velnemex.info.InfoShareInfo;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterOrder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * addState runs before the list is replaced, so every stored order already carries its labels.
     * An empty or null footHint hides the footer (mode 0); otherwise mode 3 shows footHint.
     */
    public void setData(ArrayList<InfoOrder> datas, String footHint) {
        addState(datas);
        mList.clear();
        mList.addAll(datas);
        if (TextUtils.isEmpty(footHint)) {
            footMode = 0;
        } else {
            footMode = 3;
            this.footHint = footHint;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends and sets the footer mode in one step; notifyDataSetChanged rebinds every row, the
     * footer included, so its text follows the new mode.
     */
    public void addData(ArrayList<InfoOrder> datas, int footMode) {
        addState(datas);
        mList.addAll(datas);
        this.footMode = footMode;
        notifyDataSetChanged();
    }


    /**
     * Changes each InfoOrder in place, so the objects the caller passed in carry the labels as
     * well.
     */
    private void addState(ArrayList<InfoOrder> list) {
        for (InfoOrder data : list) {
            addState(data);
        }
    }

    /**
     * The labels start as an empty btn0, the delete-order label on btn1 and an empty btn2, and
     * each status case overrides them; an empty label later hides its button. For example, status
     * 2 leaves btn0 empty, so only btn1 and btn2 appear.
     */
    private void addState(InfoOrder data) {
        String orderStateStr = "";
        String btn0 = "";
        String btn1 = "删除订单";
        String btn2 = "";
        switch (data.getOrder_status()) {
            case 1:
                orderStateStr = "待付款";
                btn0 = "付款";
                btn1 = "取消订单";
                btn2 = "联系卖家";
                break;
            case 2:
                orderStateStr = "待发货";
                btn1 = "提醒发货";
                btn2 = "联系卖家";
                break;
            case 3:
                orderStateStr = "已发货";
                btn0 = "确认收货";
                btn1 = "查看物流";
                btn2 = "延长收货";
                break;
            case 4:
                orderStateStr = "交易成功";
                btn0 = "评价";
                btn1 = "查看物流";
                btn2 = "删除订单";
                break;
            case 5:
                orderStateStr = "退款中";
                btn1 = "退款详情";
                btn2 = "";
                break;
            case 6:
                orderStateStr = "交易取消";
                btn1 = "删除订单";
                btn2 = "";
                break;
            case 7:
                orderStateStr = "退款成功";
                btn1 = "退款详情";
                btn2 = "";
                break;
            case 11:
                orderStateStr = "交易关闭";
                btn1 = "删除订单";
                btn2 = "";
                break;
            // Statuses not listed, such as 0 or 8, get the same status text as status 4 but only
            // the delete-order label on btn1.
            default:
                orderStateStr = "交易成功";
                btn1 = "删除订单";
                btn2 = "";
                break;
        }
        // The results are stored on the order object itself, and that is what onBindViewHolder
        // reads.
        data.setOrderStateStr(orderStateStr);
        data.setBtn0(btn0);
        data.setBtn1(btn1);
        data.setBtn2(btn2);
    }

    /**
     * Updates one order's status, recomputes its labels and rebinds only that row; position must
     * index an existing body row.
     */
    public void changeData(int position, int order_status) {

        InfoOrder data = mList.get(position);
        data.setOrder_status(order_status);
        addState(data);

        notifyItemChanged(position);
    }

    /**
     * Removing the last order switches the footer to mode 3 with a fixed empty-list hint and
     * redraws everything.
     */
    public void removeData(int index) {
        mList.remove(index);
        if (mList.isEmpty()) {
            footMode = 3;
            footHint = "当前分类暂无订单";
            notifyDataSetChanged();
        } else {
            // Rows after the removed one move up, but their click handlers captured their old
            // positions at bind time, so the following range is rebound; e.g. removing index 2 of
            // 6 leaves 5 rows and rebinds indices 2 to 4.
            notifyItemRemoved(index);
            // Index is compared with the new size, so removing the row before the end still
            // refreshes it; an item removed from the end skips the range.
            if (index != mList.size()) {
                notifyItemRangeChanged(index, mList.size() - index);
            }
        }
    }

    /**
     * Counts body rows only, not the footer.
     */
    public int getListSize() {
        return mList.size();
    }

    public void setFootMode(int footMode, String message) {
        this.footMode = footMode;
        this.footHint = message;
        notifyItemChanged(mList.size());
    }

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;
    private ArrayList<InfoOrder> mList = new ArrayList<>();
    /**
     * Set from the parent in every onCreateViewHolder call and later used to start the gift dialog
     * activity.
     */
    private Context context;
    /**
     * Only the value 2 turns on gift handling during binding; any other value returns before btn3
     * is touched.
     */
    private int fragmentIndex;

    private int footMode;//底部显示模式 ：1、玩命加载中…   2、已加载全部数据   3、没有相关的订单数据   4、订单加载失败!请检查网络后点击重试
    private String footHint;//没有相关订单数据 时的提示

    @Override
    public int getItemViewType(int position) {
        if (position == mList.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_BODY;
        }
    }

    public void setFragmentIndex(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_FOOT) {
            View itemView = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            return new FootHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.list_order, parent, false);
            return new Holder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            final FootHolder mHolder = (FootHolder) holder;

            mHolder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            mHolder.btn.setEnabled(4 == footMode);

            // Modes 1 to 4 show fixed texts, with footHint used in mode 3; a nonzero mode outside
            // 1 to 4 shows a generic error text.
            mHolder.btn.setText(
                    1 == footMode ? "玩命加载中…" :
                            2 == footMode ? "当前分类只有这么多订单" :
                                    3 == footMode ? ToolsText.getText(footHint) :
                                            4 == footMode ? "订单加载失败!请检查网络后点击重试" :
                                                    "数据异常");
            mHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is read at click time, so only a footer currently in mode 4 reaches
                    // onFootClick, which receives the clicked view.
                    if (4 == footMode) {
                        mListener.onFootClick(v);
                    }
                }
            });
        } else {
            Holder mHolder = (Holder) holder;
            final InfoOrder data = mList.get(position);

            //订单编号数据截取
            String orserSn;
            // Keeps the first nine characters of the trade number and appends three dots, so a
            // 20-character number shows as its first 9 characters followed by the dots.
            orserSn = data.getOrder_trade_sn().substring(0, 9) + "...";
            String orderSn = "订单编号：" + orserSn;
            mHolder.storeName.setText(orderSn);

            final String btn2 = data.getBtn2();
            final String btn1 = data.getBtn1();
            final String btn0 = data.getBtn0();
            mHolder.btn2.setText(btn2);
            mHolder.btn1.setText(btn1);
            mHolder.btn0.setText(btn0);
            // An empty label hides its button, which is how the empty strings from addState remove
            // buttons for a status.
            mHolder.btn2.setVisibility(TextUtils.isEmpty(btn2) ? View.GONE : View.VISIBLE);
            mHolder.btn1.setVisibility(TextUtils.isEmpty(btn1) ? View.GONE : View.VISIBLE);
            mHolder.btn0.setVisibility(TextUtils.isEmpty(btn0) ? View.GONE : View.VISIBLE);


            mHolder.number.setText(data.getNum());
            ToolsText.setPrice(mHolder.money, data.getMoney());

            // The goods container is cleared first because holders are recycled; without this,
            // goods views from an order bound earlier would stay in the row.
            mHolder.layout.removeAllViews();
            //判断如果是删除订单则将X显示出来
            if ("删除订单".equals(mHolder.btn1.getText().toString())) {
                mHolder.Order.setVisibility(View.VISIBLE);//将X显示出来
                mHolder.btn1.setVisibility(View.GONE);//隐藏删除订单按钮
            } else {
                mHolder.Order.setVisibility(View.GONE);//隐藏X按钮
                mHolder.btn1.setVisibility(View.VISIBLE);
            }
            // One list_order_goods view is inflated without a parent for each goods item, and each
            // one repeats the order's status text next to the goods image, name, spec, price and
            // quantity.
            for (InfoOrdeGoods goods : data.getGoods()) {
                Context context = holder.itemView.getContext();

                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.list_order_goods, null);
                ImageView image = (ImageView) layout.findViewById(R.id.goods_image);
                TextView name = (TextView) layout.findViewById(R.id.goods_name);
                TextView combine = (TextView) layout.findViewById(R.id.goods_comobine);
                TextView price = (TextView) layout.findViewById(R.id.goods_price);
                TextView number = (TextView) layout.findViewById(R.id.goods_number);
                TextView state = (TextView) layout.findViewById(R.id.state);

                state.setText(data.getOrderStateStr());
                ToolsImage.loader(context, goods.getTbimage(), image);
                name.setText(goods.getGood_name());
                String spec = goods.getSpec();
                combine.setText(spec);
                // An empty or missing spec hides the spec line for that goods item.
                combine.setVisibility(TextUtils.isEmpty(spec) ? View.GONE : View.VISIBLE);
                ToolsText.setPriceaddSymbol(price, goods.getPrice());
                number.setText("x" + goods.getQuantity());
                mHolder.layout.addView(layout);
            }
            //点击X进行删除
            mHolder.Order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(5, data, position);
                }
            });

            //点击商品区域
            mHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(1, data, position);
                }
            });

            mHolder.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(4, data, position);
                }
            });

            mHolder.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(3, data, position);
                }
            });
            mHolder.btn0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(2, data, position);
                }
            });
            // Gift handling applies only on fragment index 2, and btn3 is left untouched on other
            // indices.
            if (fragmentIndex != 2) return;
            // Only the string "1" marks a gift order; any other value hides btn3.
            if (mList.get(position).getOrder_is_gift_order().equals("1")) {
                mHolder.btn3.setText("送礼");
                mHolder.btn3.setVisibility(View.VISIBLE);
                InfoShareInfo info = mList.get(position).getShare_info();
                final String share_desc = info.getShare_desc();
                final String share_img = info.getShare_img();
                final String share_title = info.getShare_title();
                final String share_url = info.getShare_url();
                // The share fields are copied into final locals at bind time and sent as extras to
                // MallCommodityBuyDialog4, which is started with the context saved in
                // onCreateViewHolder.
                mHolder.btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MallCommodityBuyDialog4.class);
                        intent.putExtra("share_title", share_title);
                        intent.putExtra("share_url", share_url);
                        intent.putExtra("share_img", share_img);
                        intent.putExtra("share_desc", share_desc);
                        context.startActivity(intent);
                    }
                });

            } else {
                mHolder.btn3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }


    private class FootHolder extends RecyclerView.ViewHolder {
        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.btn);
        }
    }


    private class Holder extends RecyclerView.ViewHolder {
        final TextView storeName;
        final LinearLayout layout;
        final TextView number;
        final TextView money;
        final TextView btn0;
        final TextView btn1;
        final TextView btn2;
        final TextView btn3;
        final ImageView Order;


        public Holder(final View itemView) {
            super(itemView);
            // Every view is looked up once per holder; Order is the delete icon that replaces btn1
            // when btn1 holds the delete-order label.
            Order = itemView.findViewById(R.id.image_order_delete);
            storeName = itemView.findViewById(R.id.store_name);
            layout = itemView.findViewById(com.example.kotilnbase.R.id.layout);
            number = itemView.findViewById(R.id.number);
            money = itemView.findViewById(R.id.money);
            btn3 = itemView.findViewById(com.baidu.ocr.ui.R.id.btn3);
            btn2 = itemView.findViewById(com.baidu.ocr.ui.R.id.btn2);
            btn1 = itemView.findViewById(com.baidu.ocr.ui.R.id.btn1);
            btn0 = itemView.findViewById(com.baidu.ocr.ui.R.id.btn0);
        }
    }

    private OnItemClickListener mListener;

    /**
     * Every body click and the mode 4 footer click call this listener directly, so it must be set
     * before rows can be tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int type, InfoOrder data, int position);

        void onFootClick(View v);
    }

}
