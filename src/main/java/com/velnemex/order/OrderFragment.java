/*
 * Displays one tab of an order list and routes every list action. The layout is inflated once and
 * cached, then wired with swipe-to-refresh, a recycler backed by AdapterOrder and a scroll
 * listener. Loading is never done here: each load is forwarded to an external OnDataChangeListener
 * as a tab index and a page number. Whoever receives those calls is expected to fill the adapter.
 * Item clicks are dispatched first by a type code and then by the button's label text, either to
 * other screens started with request code 55 or to direct server calls. The tab index, the
 * first-load flag and the listener should be set before the view is created, because creation may
 * request page 1 at once.
 */
package com.velnemex.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mine.MineOrderCommentActivity;
import com.velnemex.activity.mine.MineOrderDeliverActivity;
import com.velnemex.activity.mine.MineOrderDetailActivity;
import com.velnemex.adapter.AdapterOrder;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.info.InfoOrdeGoods;
import com.velnemex.info.InfoOrder;
import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.micromall.R;
import com.velnemex.order.listener.OnDataChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderFragment extends BaseFragment {
    
    private Context context;
    private View inflate;
    
    /**
     * Sent to the listener with every load. After a confirmed receipt it also decides whether the
     * row is updated in place (0) or removed.
     */
    private int index;//此属性用于记录页卡位置
    /**
     * Holds the most recently requested page and is overwritten by every refreshData call. The
     * scroll listener uses it to find the row that triggers the next page.
     */
    private int page = 1;//此属性用于记录页数
    /**
     * Set through setFirst; when true, the first creation of the view immediately requests page 1.
     */
    private boolean isFirst;//记录是否加载数据

    private AdapterOrder mAdapter;
    private OnDataChangeListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflaters, ViewGroup
            container, Bundle saveInstanceState) {
        super.onCreateView(inflaters, container, saveInstanceState);
        context = getActivity();
        // Because the inflated view is kept, a recreated fragment view returns the same root, so
        // initView and the first load run only once per fragment instance.
        if (inflate == null) {
            inflate = inflaters.inflate(R.layout.fragment_order, container, false);
            initView();
            if (isFirst) {
                refreshData(1);
            }
        }
        return inflate;
    }

    private void initView() {
        //刷新
        final SwipeRefreshLayout mSwipe = inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden immediately instead of waiting for data. With no listener
                // set, a pull does nothing but hide it.
                if (mListener != null) {
                    refreshData(1);
                }
                mSwipe.setRefreshing(false);
            }
        });

        //recycler
        final RecyclerView mPullRefreshView = inflate.findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mPullRefreshView.setLayoutManager(layoutManager);
        mAdapter = new AdapterOrder();
        mAdapter.setOnItemClickListener(new AdapterOrder.OnItemClickListener() {
            @Override
            public void onItemClick(int type, InfoOrder item, int position) {
                //单击事件（点击某个列表部位）
                final String orderId = item.getOrder_id();
                String btn = null;
                // Type 0 opens the store, 1 opens the details screen and 5 deletes. Every other
                // type is treated as a button press and handled below.
                if (type == 0) {//事件
                    //资讯商店
                    Tools.toShop(context, item.getStore_id());
                } else if (1 == type) {//事件
                    //打开订单详情
                    startActivityForResult(new Intent(context, MineOrderDetailActivity.class)
                            .putExtra("orderID", item.getOrder_id()), 55);
                } else if (5 == type) {
                    //删除
                    orderDel(orderId, position);
                } else {
                    // Type 4 reads btn2, type 3 reads btn1, and any other type falls back to btn0.
                    if (4 == type) {//按钮
                        btn = item.getBtn2();
                    } else if (3 == type) {//按钮
                        btn = item.getBtn1();
                    } else {//按钮
                        btn = item.getBtn0();
                    }

                    // Actions are matched by exact label text, so a label that fits none of these
                    // branches does nothing. TextUtils.equals also accepts a null label without
                    // throwing.
                    if (TextUtils.equals("付款", btn)) {
                        orderPay(item.getOrder_trade_sn());
                    } else if (TextUtils.equals("取消订单", btn)) {
                        orderCancle(orderId);
                    } else if (TextUtils.equals("联系卖家", btn)) {
                        orderQQ(item.getCompany_qq());
                    } else if (TextUtils.equals("提醒发货", btn)) {
                        orderRemind(orderId);
                    } else if (TextUtils.equals("确认收货", btn)) {
                        orderReceipt(orderId, position);
                    } else if (TextUtils.equals("查看物流", btn)) {
                        orderDeliver(orderId);
                    } else if (TextUtils.equals("延长收货", btn)) {
                        showSnackbar("升级中…");
                    } else if (TextUtils.equals("评价", btn)) {
                        //订单评价
                        orderAppraise(orderId, item.getGoods());
                    } else if (TextUtils.equals("删除订单", btn)) {
                        orderDel(orderId, position);
                    } else if (TextUtils.equals("退款详情", btn)) {
                        //退款详情
                        toRefund(orderId);
                    }
                }
            }

            @Override
            public void onFootClick(View foot) {
                // The footer retries the page already recorded in page, not the next one.
                refreshData(page);//加载数据
            }
        });
        mPullRefreshView.setAdapter(mAdapter);

        // 为RecyclerView添加监听
        mPullRefreshView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见的ItemPosition
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1;
                if (lastVisibleItem == (page * 20)) {
                    if (mListener != null) refreshData(page + 1);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only screens started with 55 that return one of these result codes reload from page 1.
        // Any other code, including a plain back press, leaves the list as it is.
        if (55 == requestCode && (3 == resultCode || 12 == resultCode || 23 == resultCode || 33 == resultCode || 56 == resultCode)) {
            //订单状态改变
            refreshData(1);
        }
    }

    //事件/按钮--付款
    private void orderPay(String orderTradeSn) {
        // Started for result so that a payment which changes the order's state can trigger a
        // reload. The payment screen enters from the bottom with no exit animation.
        startActivityForResult(ToolsMall.PayIntent(context, orderTradeSn), 55);//支付
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    //事件/按钮--取消订单
    private void orderCancle(String orderID) {
        Intent intent = new Intent(getActivity(), OrderCancelActivity.class);
        intent.putExtra("orderID", orderID);
        startActivityForResult(intent, 55);
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    //事件/按钮--确认收货
    private void orderReceipt(final String orderID, final int position) {
        // The server call is made only after the user confirms in the dialog, which can also be
        // dismissed.
        ToolsDialog.showSureDialogCancelableTrue(
                context,
                "注意！\n确定收到货物了嘛？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("order_id", orderID);
                        new ToolsHttp(context, "http://api.store.example/index.php/rrg/order/confirm_receive")
                                .setMap(map)
                                .start(new ToolsHttpCallback() {
                                    @Override
                                    public void onJsonData(String jsonRoot, String jsonData) {
                                        try {
                                            showSnackbar("感谢您的支持！");
                                            // On the all-orders tab the row stays and its status
                                            // is set to 4. On any other tab the order no longer
                                            // belongs there, so its row is dropped. The position
                                            // used is the one captured at click time.
                                            if (index == 0) {//来自全部的数据，更新订单状态
                                                mAdapter.changeData(position, 4);
                                            } else {//来自其他类型的订单，删除此订单
                                                mAdapter.removeData(position);
                                            }
                                        } catch (Exception e) {
                                            // Exceptions thrown while updating the adapter are
                                            // passed to onJsonError.
                                            onJsonError(e);
                                        }
                                    }
                                });
                    }
                });
    }

    //事件/按钮--评价订单
    private void orderAppraise(String orderId, ArrayList<InfoOrdeGoods> goods) {
        // An order with no goods opens nothing. Otherwise each good becomes one comment entry
        // holding its id, SKU and image, and the list is sent as the "listComment" extra.
        if (!goods.isEmpty()) {
            ArrayList<MyinfoMineOrderComment> list = new ArrayList<>();
            for (InfoOrdeGoods good : goods) {
                MyinfoMineOrderComment comment = new MyinfoMineOrderComment();
                comment.setGood_id(good.getGood_id());
                comment.setSku_id(good.getSkuId());
                comment.setImg(good.getTbimage());
                list.add(comment);
            }

            Intent intent = new Intent(getActivity(), MineOrderCommentActivity.class);
            intent.putExtra("orderID", orderId);
            intent.putExtra("listComment", list);
            startActivityForResult(intent, 55);
        }
    }

    //事件/按钮--删除订单
    private void orderDel(final String orderId, final int position) {
        ToolsDialog.showSureDialogCancelableTrue(
                context,
                "确定删除？\n删除订单后不可恢复",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("order_id", orderId);
                        // After the server confirms, the row at the clicked position is removed
                        // locally without reloading the list.
                        new ToolsHttp(context, "http://api.store.example/index.php/rrg/order/order_delete")
                                .setMap(map)
                                .start(new ToolsHttpCallback() {
                                    @Override
                                    public void onJsonData(String jsonRoot, String jsonData) {
                                        try {
                                            showSnackbar("订单已删除！");
                                            mAdapter.removeData(position);
                                        } catch (Exception e) {
                                            onJsonError(e);
                                        }
                                    }
                                });
                    }
                });
    }

    //事件/按钮--查看物流
    private void orderDeliver(String orderId) {
        Intent intent = new Intent(getActivity(), MineOrderDeliverActivity.class);
        intent.putExtra("orderID", orderId);
        // Started without a result, so returning from the logistics screen never reloads the list.
        startActivity(intent);
    }

    //事件/按钮--提醒发货
    private void orderRemind(String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // Sends the reminder without a confirmation dialog and leaves the list unchanged; success
        // only shows a message.
        new ToolsHttp(context, "http://api.store.example/index.php/rrg/order/order_remind")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonRoot, String jsonData) {
                        try {
                            showSnackbar("已提醒，请耐心等待！");
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    //事件--联系卖家
    private void orderQQ(String QQ) {
        com.velnemex.utils.Tools.toQQ(getActivity(), QQ);
    }

    //事件--退款详情
    private void toRefund(String orderId) {
        // This screen reads the order id from the "orderId" key, while the other screens use
        // "orderID".
        startActivityForResult(new Intent(context, OrderRefundDetailActivity.class).putExtra("orderId", orderId), 55);
    }

    //设置，下标
    public void setIndex(int index) {
        this.index = index;
    }

    //刷新数据
    public void refreshData(int page) {
        // The page is recorded before the listener is notified. The scroll threshold and footer
        // retries therefore use the new value even before any data arrives.
        this.page = page;
        mListener.onDataChange(index, page);
    }

    //获取适配器
    public AdapterOrder getAdapter() {
        return mAdapter;
    }

    //数据变化监听
    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.mListener = listener;
    }

    //设置是否值得加载数据
    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    protected void showSnackbar(String message) {
        // The snackbar is anchored to the cached root view.
        super.showSnackbar(inflate, message);
    }

}
