/*
 * Shows one tab of the user's order list and turns button clicks on each row into order actions.
 * It never fetches pages itself: pull-to-refresh and reaching the end of a 20-row page ask the
 * OnFragmentListener for a page, and the host hands the rows back through setList. onOrderClick
 * stores the clicked row in pos, and every screen it starts uses request code 55. onActivityResult
 * and the receipt and delete replies then edit or remove the row at pos, with the tab index
 * deciding which.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.velnemex.activity.BaseFragment;
import com.velnemex.order_jf.OrderCancelDialog;
import com.velnemex.adapter.MyadapterMineOrder;
import com.velnemex.info.MyinfoMineOrder;
import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.info.MyinfoMineOrderCommodity;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.micromall.R;
import com.velnemex.order.OrderRefundDetailActivity;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MineOrderFragment extends BaseFragment implements MyadapterMineOrder.OnOrderListener {
    private Context context;
    /**
     * Inflated only once; later onCreateView calls return the same view, so the list, adapter and
     * listeners survive view recreation.
     */
    private View inflate;//视图
    /**
     * Set by the host through setIndex; onActivityResult and the receipt reply use it to choose
     * between changing a row in place and removing it.
     */
    private int index;//第几个fragment
    /**
     * The same object the adapter is given, so removals and status edits here are pushed with
     * notifyDataChanged.
     */
    private ArrayList<MyinfoMineOrder> list;//数据
    private SwipeRefreshLayout swipe;//刷新控件
    private ListView mListview;//listview
    private View layoutNull;//暂无数据

    /**
     * Last page number asked for or received; the scroll listener expects page * 20 rows before it
     * asks for the next page.
     */
    private int page = 1;//第几页
    private MyadapterMineOrder mAdapter;//适配器
    /**
     * Row of the last click. Results and network replies that arrive later act on this row, so it
     * must still name the same order when they run.
     */
    private int pos;//其中一项的位置
    private OnFragmentListener onFragmentListener;//刷新数据回调

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        //第一次加载时
        if (inflate == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            inflate = inflater.inflate(R.layout.fragment_mine_order, container, false);
            initView();
        }
        return inflate;
    }

    private void initView() {
        swipe = (SwipeRefreshLayout) inflate.findViewById(R.id.mine_order_fragment_swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);//设置刷新进度条的颜色
        mListview = (ListView) inflate.findViewById(R.id.mine_order_fragment_listview);
        layoutNull = inflate.findViewById(R.id.mine_order_fragment_null);

        mAdapter = new MyadapterMineOrder(getActivity());
        mAdapter.setOnOrderListener(this);
        mListview.setAdapter(mAdapter);
        // Rows passed to setList before the view existed were only stored. Passing them again here
        // with page still 1 takes the replace path and puts them on screen.
        if (null != list) {
            setList(page, list);
        }
        // 进度条监听回调接口 获取数据
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to page 1 and asks the host for it; without a listener nothing is
                // requested.
                if (onFragmentListener != null) {
                    page = 1;
                    onFragmentListener.onInitData(page);
                }
            }
        });
        // listview 滑动监听，回调数据
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastViewPos = mListview.getLastVisiblePosition();
                // With page 1 this fires when row 19, the 20th row, is the last visible one; page
                // becomes 2 and the host is asked for it, and the next trigger waits for row 39. A
                // page shorter than 20 rows never reaches the mark, so no further page is asked
                // for.
                if ((page * 20 - 1) == lastViewPos) {
                    if (null != onFragmentListener) {
                        page++;
                        onFragmentListener.onInitData(page);
                    }
                }
            }
        });
    }

    /**
     * 设置索引值
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 设置列表
     */
    public void setList(int page, ArrayList<MyinfoMineOrder> list) {
        // Data that arrives before the view exists is kept; initView shows it.
        if (null == mAdapter) {
            this.list = list;
            return;
        }
        // Storing the page keeps the scroll threshold in step with the rows actually shown.
        this.page = page;
        if (1 == page) { // 数据重新加载
            // Page 1 replaces the whole list reference, and the empty view follows whether the new
            // list has rows.
            this.list = list;
            if (list.isEmpty()) {
                layoutNull.setVisibility(View.VISIBLE);
            } else {
                layoutNull.setVisibility(View.GONE);
            }
            swipe.setRefreshing(false);
            mAdapter.notifyDataChanged(this.list);
            setTop();
        } else { // 加载更多
            // 已有数据 添加新数据
            this.list.addAll(list);
            mAdapter.notifyDataChanged(this.list);
        }
    }

    /**
     * 开始刷新
     */
    public void setStart() {
        // The null checks let the host call these before onCreateView has built the views.
        if (null != swipe) {
            swipe.setRefreshing(true);
        }
    }

    /**
     * 停止刷新
     */
    public void setStop() {
        if (null != swipe) {
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
        }
    }

    /**
     * listview置顶
     */
    public void setTop() {
        if (null != mListview) {
            mListview.setSelection(0);
        }
    }

    /**
     * 接口回调 点击事件
     *
     * @param position 位置
     * @param action   动作
     */
    @Override
    public void onOrderClick(int position, int action) {
        Log.e("", position + "__" + action);
        // position indexes list directly, and it is saved in pos before any action so later
        // results and replies know which row to change.
        MyinfoMineOrder info = list.get(position);
        int status = info.getOrder_status(); // 状态
        String orderID = info.getOrder_id(); // 订单ID
        pos = position;
        // For actions 2 to 4 the same button does different things by order_status. For example,
        // action 3 on status 3 or 4 opens delivery tracking, and on status 6, 10 or 11 it asks to
        // delete the order.
        switch (action) {
            case 0: // 查看店铺
                Tools.toShop(getActivity(), info.getStore_id()); // 查看店铺
                break;
            case 1: // 查看订单
                // The detail, pay, cancel, comment and refund screens all use request code 55 so
                // that onActivityResult can apply what they report.
                startActivityForResult(new Intent(context, MineOrderDetailActivity.class)
                        .putExtra("orderID", orderID), 55);
                break;
            case 2: // 根据状态不同，按钮状态不同
                switch (status) {
                    case 1: // 待付款 去支付
                        orderPay(info.getOrder_trade_sn(), info.getOrder_total_price());
                        break;
                    case 3: // 待收货 -> 确认收货
                        orderReceipt(orderID);
                        break;
                    case 4: // 待评价 -> 去评价
                        orderAppraise(orderID, info.getGoods());
                        break;
                    case 5: // 售后中 -> 售后详情
                    case 7:
                        toRefund(orderID); // 查看退款详情
                        break;
                    default:
                        break;
                }
                break;
            case 3: // 根据状态不同，按钮状态不同
                switch (status) {
                    case 1: // 待付款 -> 取消订单
                        orderCancle(orderID);
                        break;
                    case 2: // 待发货 -> 提醒发货
                        orderRemind(orderID);
                        break;
                    case 3: // 待收货 -> 查看物流
                    case 4: // 待评价 -> 查看物流
                        orderDeliver(orderID);
                        break;
                    case 5: // 售后中 -> 售后详情
                    case 7:
                        toRefund(orderID); // 查看退款详情
                        break;
                    case 6: // 已取消 -> 删除
                        orderDel(orderID);
                        break;
                    case 10: // 已完成 -> 删除
                        orderDel(orderID);
                        break;
                    case 11: // 已删除 -> 删除
                        orderDel(orderID);
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                // 待付款、待发货 -> 咨询商家
                // 售后中         -> 售后详情
                switch (status) {
                    case 1:
                    case 2:
                        orderQQ(info.getCompany_qq());
                        break;
                    case 3:
                        ToolsToast.showLongToast("开发中");
                        break;
                    // On this button status 4 asks to delete the order.
                    case 4:
                        orderDel(orderID);
                        break;
                    case 5: // 售后中 -> 售后详情
                    case 7:
                        toRefund(orderID); // 查看退款详情
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * 查看退款详情
     */
    private void toRefund(String orderId) {
        startActivityForResult(new Intent(context, OrderRefundDetailActivity.class)
                .putExtra("orderId", orderId), 55);
    }

    /**
     * 订单 -> 咨询商家
     */
    private void orderQQ(String qq) {
        Tools.toQQ(getActivity(), qq);
    }

    public void setOnFragmentListener(OnFragmentListener onFragmentListener) {
        this.onFragmentListener = onFragmentListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from screens started with code 55 are handled. The result code says how the
        // order at pos changed.
        if (55 == requestCode) {
            // 移除该项
            if (resultCode == 3) {
                list.remove(pos);
                if (list.isEmpty()) layoutNull.setVisibility(View.VISIBLE);
            } else if (23 == resultCode) { // 重新加载
                if (null != onFragmentListener) {
                    page = 1;
                    onFragmentListener.onInitData(page);
                }
            } else if (index == 0) { // 全部订单
                MyinfoMineOrder orderInfo = list.get(pos);
                switch (resultCode) {
                    case 56: // 已完成
                        orderInfo.setOrder_status(10);
                        break;
                    case 12: // 待发货
                        orderInfo.setOrder_status(2);
                        break;
                    case 87: // 已取消
                        orderInfo.setOrder_status(6);
                        break;
                    default:
                        break;
                }
            } else if ((index == 1 && (resultCode == 12 || resultCode == 87))// 当前页不再包含该订单 移除
                    || (index == 3 && resultCode == 33)
                    || (index == 4 && resultCode == 56)) {
                list.remove(pos);
                if (list.isEmpty()) layoutNull.setVisibility(View.VISIBLE);
            }
            // This runs for every code-55 result, even one that changed nothing.
            mAdapter.notifyDataChanged(list);
        }
    }

    /**
     * 订单 -> 待支付 -> 支付
     */
    private void orderPay(String trade_sn, String total) {
        // The pay screen is built from the trade serial number and slides in from the bottom. Its
        // result returns with code 55.
        Intent intent = ToolsMall.PayIntent(context, trade_sn);
        startActivityForResult(intent, 55);
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 订单 -> 待收货 -> 确认收货
     */
    private void orderReceipt(final String orderID) {
        final MyDialog myDialog = new MyDialog(getActivity());
        myDialog.setTitle("注意");
        myDialog.setMsg("确定收到货物了嘛？");
        myDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                // The request is sent only after the positive button, with the token and the order
                // ID captured when the row was clicked.
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("token", token);
                ajaxParams.put("order_id", orderID);
                http.post("https://app.mall.example/index.php/rrg/order/confirm_receive", ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        loge.e("确认收货:" + t);
                        try {
                            MyinfoNodata data = new Gson().fromJson(t, MyinfoNodata.class);
                            int code = data.getCode();
                            String msg = data.getMsg();
                            if (code == 0) {
                                ToolsToast.showLongToast("感谢您的支持");
                                //0 全部订单页-修改状态 更新数据
                                if (index == 0) {
                                    list.get(pos).setOrder_status(4);
                                } else { // 待收货页 直接移除该项删除数据
                                    // pos is read when the reply arrives, not at click time, so it
                                    // must still point at this order.
                                    list.remove(pos);
                                }
                                mAdapter.notifyDataChanged(list);
                            } else if (400003 == code) {
                                Tools.error404Dialog(getActivity(), msg);
                            } else {
                                ToolsToast.showLongToast(msg);
                            }
                        } catch (Exception e) {
                            ToolsToast.showLongToast("JSON解析异常");
                            loge.er(e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToolsToast.showLongToast("网络异常!请检查后重试");
                    }
                });
            }
        });
        myDialog.show();
    }

    /**
     * 订单 -> 待支付 -> 取消订单
     */
    private void orderCancle(String orderId) {
        Intent intent = new Intent(getActivity(), OrderCancelDialog.class);
        intent.putExtra("orderID", orderId);
        startActivityForResult(intent, 55);
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }


    /**
     * 订单 -> 待评论 -> 点击获取生成订单时的商品列表 —> 商品评论
     */
    private void orderAppraise(String orderID, ArrayList<MyinfoMineOrderCommodity> myinfoGoods) {
        // An order with no goods opens nothing.
        if (!myinfoGoods.isEmpty()) {
            ArrayList<MyinfoMineOrderComment> list = new ArrayList<>();
            // Each good becomes one comment entry with its good ID, SKU ID and image, and the
            // whole list is passed to MineOrderCommentActivity as an extra.
            for (MyinfoMineOrderCommodity info : myinfoGoods) {
                MyinfoMineOrderComment myinfo = new MyinfoMineOrderComment();
                myinfo.setGood_id(info.getGood_id());
                myinfo.setSku_id(info.getSkuId());
                myinfo.setImg(info.getTbimage());
                list.add(myinfo);
            }
            // 跳转到评论的Activity
            Intent intent = new Intent(getActivity(), MineOrderCommentActivity.class);
            intent.putExtra("orderID", orderID);
            intent.putExtra("listComment", list);
            startActivityForResult(intent, 55);
        }
    }

    /**
     * 订单 -> 删除订单
     */
    private void orderDel(final String orderID) {
        final MyDialog myDialog = new MyDialog(getActivity());
        myDialog.setTitle("确定删除？");
        myDialog.setMsg("删除订单后不能恢复");
        myDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("token", token);
                ajaxParams.put("order_id", orderID);
                http.post("https://app.mall.example/index.php/rrg/order/order_delete", ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        loge.e("订单删除:" + t);
                        try {
                            MyinfoNodata data = new Gson().fromJson(t, MyinfoNodata.class);
                            int code = data.getCode();
                            String msg = data.getMsg();
                            if (code == 0) {
                                ToolsToast.showLongToast("订单已删除！");
                                // The row is removed only after the server returns code 0, and the
                                // empty view appears once the last row is gone.
                                list.remove(pos);
                                mAdapter.notifyDataChanged(list);
                                if (list.isEmpty()) layoutNull.setVisibility(View.VISIBLE);
                            } else if (400003 == code) {
                                Tools.error404Dialog(getActivity(), msg);
                            } else {
                                ToolsToast.showLongToast(msg);
                            }
                        } catch (Exception e) {
                            ToolsToast.showLongToast("JSON解析异常");
                            loge.er(e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToolsToast.showLongToast("网络异常!请检查后重试");
                    }
                });
            }
        });
        myDialog.show();
    }

    /**
     * 订单 -> 待收货 -> 查看物流
     */
    private void orderDeliver(String orderID) {
        Intent intent = new Intent(getActivity(), MineOrderDeliverActivity.class);
        intent.putExtra("orderID", orderID);
        // Tracking is started with plain startActivity, so it reports no result and the list is
        // not touched on return.
        startActivity(intent);
    }
    /**
     * 订单 -> 待发货 ->提醒发货
     */
    private void orderRemind(String orderID) {
        // Shows the reminder toast right away without sending any request.
        ToolsToast.showLongToast("已提醒，请耐心等待！");
    }

    /**
     * 刷新数据回调接口
     */
    public interface OnFragmentListener {
        /**
         * The host loads the given page, 1 for a fresh load, and answers through setList.
         */
        void onInitData(int page);
    }
}
