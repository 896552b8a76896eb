/*
 * Binds each points-order row: the order number, a nested list of the order's goods, and the
 * status text with up to two action buttons whose labels depend on the order status. The two
 * buttons are registered as child clicks through BaseQuickAdapter, so the host handles them with
 * its own child-click listener. A tap on any goods item in the nested list is passed to the
 * AddItemClickListener set through addItemClickListener, and it carries the whole order rather
 * than the goods item.
 */
package com.velnemex.order_jf.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoOrderGoods;
import com.velnemex.order_jf.info.InfoOrderListIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分订单 - 列表
 */
public class OrderListIndexAdapter extends BaseQuickAdapter <InfoOrderListIndex, BaseViewHolder> {

    private static final int STATUS1 = 1;   //待付款
    private static final int STATUS2 = 2;   //待发货
    private static final int STATUS3 = 3;   //待收货
    private static final int STATUS4 = 4;
    private static final int STATUS5 = 5;   //待评价
    private static final int STATUS6 = 6;
    private static final int STATUS7 = 7;
    private static final int STATUS8 = 8;
    private static final int STATUS11 = 11;

    /**
     * May be null, and it is checked at click time. Because the nested click handler reads this
     * field only when a tap happens, a listener set after rows are bound still receives taps.
     */
    private AddItemClickListener addOnItemClickListener;
    public interface AddItemClickListener {
        void onItemClick(InfoOrderListIndex index);
    }

    public OrderListIndexAdapter(int layoutResId, List<InfoOrderListIndex> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoOrderListIndex item) {

        helper.setText(R.id.text_order, "订单编号：" + item.getOrder_trade_no());

        initRecyclerGoodsArray(helper, item);
        initStatus(helper, item);
    }

    /**
     * 订单内商品
     * @param helper
     * @param item
     */
    private void initRecyclerGoodsArray(BaseViewHolder helper, final InfoOrderListIndex item) {

        RecyclerView recycler = helper.getView(R.id.recycler_goods_array);

        ArrayList<InfoOrderGoods> goodsArray = item.getGoodsList();

        // The nested list does not take vertical scroll gestures, so the outer list handles
        // scrolling.
        recycler.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止滑动
            }
        });

        // A new nested adapter is built on every bind, so a recycled row always shows the goods of
        // the order it is currently bound to.
        GoodsArrayAdapter adapter = new GoodsArrayAdapter(R.layout.include_order_list_detail, goodsArray);
        recycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (addOnItemClickListener != null) {
                    // Sends the order captured in this bind, whatever goods position was tapped,
                    // e.g. tapping the third item of an order still reports that order.
                    addOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * 订单状态
     * @param helper
     * @param item
     */
    private void initStatus(BaseViewHolder helper, InfoOrderListIndex item) {

        TextView status       = helper.getView(R.id.text_order_status);
        TextView statusOne    = helper.getView(R.id.text_status_one_btn);
        TextView statusTwo    = helper.getView(R.id.text_status_two_btn);

        // These are registered on every bind. The host receives the row position and must work out
        // from the order's status which label the tapped button was showing.
        helper.addOnClickListener(R.id.text_status_one_btn);
        helper.addOnClickListener(R.id.text_status_two_btn);

        status.setText(item.getStatus_text());
        helper.getView(R.id.text_status_btn_layout).setVisibility(View.VISIBLE);
        statusTwo.setVisibility(View.VISIBLE);

        // Status 1 shows pay and cancel, 2 shows remind-to-ship and refund, 3 shows confirm
        // receipt and view logistics, and 5 shows review only. Any other value, such as 4 or 11,
        // hides the whole button row and leaves only the status text.
        if (1 == item.getOrder_status()) { //待付款

            statusOne.setText("付款");
            statusTwo.setText("取消订单");

        } else if (2 == item.getOrder_status()) { //待发货

            statusOne.setText("提醒发货");
            statusTwo.setText("退款");

        } else if (3 == item.getOrder_status()) { //待收货

            statusOne.setText("确认收货");
            statusTwo.setText("查看物流");

        } else if (5 == item.getOrder_status()) { //待评价

            statusOne.setText("评价订单");
            // The second button is hidden here; both it and the button row are made visible again
            // before the branches, so a recycled row does not keep them hidden.
            statusTwo.setVisibility(View.GONE);

        } else {
            helper.getView(R.id.text_status_btn_layout).setVisibility(View.GONE);
        }

    }

    public void addItemClickListener(AddItemClickListener listener) {
        this.addOnItemClickListener = listener;
    }
}
