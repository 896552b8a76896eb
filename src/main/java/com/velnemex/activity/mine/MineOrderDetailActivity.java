/*
 * Shows the detail of one order, loaded by a POST of the session token and the order id. The reply
 * fills the receiver, price, payment and time fields and sets the three bottom buttons by the
 * numeric order state. Those buttons dispatch on the same orderState to pay, cancel, confirm
 * receipt, review, view logistics, delete or open refund screens. Child screens report back
 * through onActivityResult, which reloads the order and forwards a result code to the caller. For
 * unpaid orders with a close time, a Handler-driven countdown keeps diff in milliseconds; onResume
 * restarts it and onPause removes its callbacks.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterMineOrderDetail;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.info.MyinfoMineOrderDetail;
import com.velnemex.info.MyinfoMineOrderDetailCommodity;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.micromall.R;
import com.velnemex.order.OrderCancelActivity;
import com.velnemex.order.OrderRefundApplyActivity;
import com.velnemex.order.OrderRefundDetailActivity;
import com.velnemex.utils.MyDialog;
import com.velnemex.base.tools.ToolsToast;
import com.wsm.view.MyListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*
订单详情 Activity
 */
public class MineOrderDetailActivity extends BaseActivity
        implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Holds this activity; used as the Context for dialogs, intents and adapters, including inside
     * the anonymous callbacks.
     */
    Context context;

    //收货人
    private TextView textName;
    //收货人电话
    private TextView textPhone;
    //收货人地址
    private TextView textAddress;
    //运费
    private TextView textFreight;
    //优惠券
    private TextView couponValue;
    // 支付方式
    private TextView payWay;
    //留言布局线
    private View textMessageLine;
    //订单总金额
    private TextView TotalPrice;
    //订单总金额
    private TextView TotalPrice1;
    //订单总金额
    private TextView textMoney;

    //商品列表
    private MyListView mListview;
    /**
     * Goods of the loaded order; null until the first successful load. onItemClick and
     * orderAppraise index and iterate it.
     */
    private ArrayList<MyinfoMineOrderDetailCommodity> listGoods;
    //底部编号
    private TextView textOrder;
    /**
     * Holds the labelled text "订单编号：" plus the trade number, not the bare number; orderPay passes
     * this whole string to the pay intent.
     */
    private String orderNumber;
    //创建时间
    private TextView textTimeCreate;
    //支付时间
    private TextView textTimePay;
    //关闭时间
    private TextView textTimeColsed;
    //发货时间
    private TextView textTimeDeliver;
    //成交时间
    private TextView textTimeComplete;

    //客服电话 和 退货退款按钮
    private View btnPhone;
    /**
     * Shown only for states 2, 3, 5 and 7; onClick sends it to the refund detail screen or the
     * refund apply screen by state.
     */
    private View btnRefund;
    //底部按钮
    private TextView btn0;
    /**
     * Its label and action both depend on orderState; see the switch in initData and btn1().
     */
    private TextView btn1;
    /**
     * Made visible only in states 3 and 4; btn2() acts only in state 4.
     */
    private TextView btn2;

    /**
     * Filled from the order reply; null before the first load, so tapping phone or service earlier
     * passes null on.
     */
    private String servicePhone;
    private String serviceQQ;

    //数据参数
    private String orderID;
    /**
     * Numeric order state from the server; it drives both the layout switch in initData and the
     * btn0/btn1/btn2 dispatch. It stays 0 before loading, and no case matches 0.
     */
    private int orderState;
    private String shopId;
    private String money;
    /**
     * Payment close time in whole seconds, kept as a string; "000" is appended to get
     * milliseconds, e.g. "100" becomes 100000. Set only for state 1 with a non-zero close time.
     */
    private String cutoff;
    //更新订单状态
    private Handler handler = new Handler();
    /**
     * The single scheduled tick, either the day-mode or the hour-mode runnable; countdown removes
     * any pending post before it posts again.
     */
    private Runnable runnable;
    /**
     * Remaining milliseconds until the close time, shared and mutated by both countdown runnables.
     */
    private long diff;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
        // cutoff is set only by an earlier successful load, so the first resume (before the async
        // reply) skips this. Later resumes recompute the remaining time from the clock.
        if (!TextUtils.isEmpty(cutoff)) countdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
        // Stops ticking while the page is hidden; the lost time is made up because countdown
        // recomputes diff from the wall clock on resume.
        if (null != runnable) handler.removeCallbacks(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_detail);
        setStatusColor2();

        context = this;
        // The only order key; every request and child screen below reuses it.
        orderID = getIntent().getStringExtra("orderID");
        //View
        initView();
        //Data
        initData();
    }

    /**
     * 请求数据
     */
    private void initData() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("order_id", orderID);
        // Modal loader shown until the reply. It is dismissed in the finally of onSuccess or in
        // onFailure, so it is closed on every path.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "玩命加载中…");
        http.post("https://app.shop.example/index.php/rrg/order/order_info", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strJson) {
                super.onSuccess(strJson);
                loge.e(orderID + "__订单详情__" + strJson);
                try {
                    Gson gson = new Gson();
                    // Two-stage parse: the envelope gives code and msg, and its data field is
                    // parsed again into the detail type only when code is 0.
                    Myinfo myinfo = gson.fromJson(strJson, Myinfo.class);
                    int code = myinfo.getCode();
                    String msg = myinfo.getMsg();
                    // Code 0 is success, 400003 goes to error404Dialog with the server message,
                    // and any other code just toasts the message.
                    if (0 == code) {
                        MyinfoMineOrderDetail datas = gson.fromJson(myinfo.getData(), MyinfoMineOrderDetail.class);

                        textName.setText(datas.getOrder_pickup_username());
                        String phone = datas.getOrder_pickup_phone();
                        // Masks the middle of the phone: keeps the first 3 chars and everything
                        // from index 7, e.g. "12345678901" becomes "123****8901". Strings shorter
                        // than 7 chars make substring throw, which the catch below turns into a
                        // toast and finish.
                        if (!ToolsText.isEmpty(phone))
                            textPhone.setText(phone.substring(0, 3)
                                    + "****" + phone.substring(7, phone.length()));
                        textAddress.setText(datas.getOrder_pickup_address_word());
                        textFreight.setText(datas.getOrder_fare());

                        String couponValueString = datas.getCoupon_value();
                        // Only overwritten when non-empty, so an empty coupon keeps whatever the
                        // layout shows.
                        if (!ToolsText.isEmpty(couponValueString))
                            couponValue.setText(couponValueString);

                        String payWayString = datas.getOrder_pay_way();
                        // "1" maps to WeChat and "2" to Alipay; every other value, including null,
                        // is shown as UnionPay.
                        if ("1".equals(payWayString)) payWay.setText("微信");
                        else if ("2".equals(payWayString)) payWay.setText("支付宝");
                        else payWay.setText("银联");

                        // A non-empty remark only ever makes the line visible here; nothing in
                        // this class hides it again.
                        if (!TextUtils.isEmpty(datas.getOrder_remark()))
                            textMessageLine.setVisibility(View.VISIBLE);
                        // The same total is written to all three price views.
                        money = datas.getOrder_total_price();
                        textMoney.setText(money);
                        TotalPrice.setText(money);
                        TotalPrice1.setText(money);
                        orderNumber = "订单编号：" + datas.getOrder_trade_no();
                        textOrder.setText(orderNumber);

                        orderState = datas.getOrder_status();

                        serviceQQ = datas.getCompany_qq();
                        servicePhone = datas.getCompany_telephone();
                        // The refund button appears for paid-but-open states and refund states.
                        // With no service phone the phone button is GONE (space removed) beside
                        // it, but only INVISIBLE (space kept) otherwise, which keeps the bottom
                        // row aligned.
                        if (2 == orderState || 3 == orderState
                                || 5 == orderState || 7 == orderState) {
                            btnRefund.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(servicePhone)) {
                                btnPhone.setVisibility(View.GONE);
                            }
                        } else {
                            if (TextUtils.isEmpty(servicePhone)) {
                                btnPhone.setVisibility(View.INVISIBLE);
                            }
                        }

                        shopId = datas.getStore_id();
                        //创建时间
                        textTimeCreate.setText("创建时间：" +
                                com.velnemex.utils.Tools.getTime2SH(datas.getOrder_add_time()));
                        // 底部按钮和时间显示
                        switch (orderState) {
                            case 1: //等待付款
                                btn0.setText("付款");
                                btn1.setText("取消订单");

                                // Close time comes in seconds; 0 means no deadline, so no
                                // countdown starts.
                                long pay_close_time = datas.getOrder_close_time();
                                if (0 != pay_close_time) {
                                    cutoff = pay_close_time + "";
                                    // countdown sets diff itself. The next line assigns the same
                                    // clock-based value again after it.
                                    countdown();
                                    diff = Long.valueOf(pay_close_time + "000") - System.currentTimeMillis();
                                }
                                break;
                            case 2: //等待发货
                                //显示支付时间
                                textTimePay.setVisibility(View.VISIBLE);
                                textTimePay.setText("付款时间：" +
                                        com.velnemex.utils.Tools.getTime2SH(datas.getOrder_pay_time()));
                                btn0.setVisibility(View.GONE);
                                btn1.setText("提醒发货");

                                break;
                            case 3: //等待收货
                                //显示发货时间
                                textTimeDeliver.setVisibility(View.VISIBLE);
                                textTimeDeliver.setText("发货时间：" +
                                        com.velnemex.utils.Tools.getTime2SH(datas.getOrder_send_time()));
                                btn0.setText("确认收货");
                                btn1.setText("查看物流");
                                btn2.setVisibility(View.VISIBLE);
                                btn2.setText("延长收货");

                                break;
                            case 5:
                            case 7: //退款
                                btn0.setVisibility(View.GONE);
                                btn1.setText("退款详情");

                                break;
                            case 6: //已关闭
                                //显示关闭时间
                                textTimeColsed.setVisibility(View.VISIBLE);
                                textTimeColsed.setText("关闭时间：" +
                                        com.velnemex.utils.Tools.getTime2SH(datas.getOrder_close_time()));

                                btn0.setVisibility(View.GONE);
                                btn1.setText("删除订单");

                                break;
                            case 4: //已收货
                            case 10: //交易成功关闭/删除订单
                                //显示支付/发货/成交时间
                                textTimePay.setVisibility(View.VISIBLE);
                                textTimePay.setText("付款时间：" +
                                        com.velnemex.utils.Tools.getTime2SH(datas.getOrder_pay_time()));
                                textTimeDeliver.setVisibility(View.VISIBLE);
                                textTimeDeliver.setText("发货时间：" +
                                        com.velnemex.utils.Tools.getTime2SH(datas.getOrder_send_time()));
                                textTimeComplete.setVisibility(View.VISIBLE);
                                textTimeComplete.setText("成交时间：" +
                                        com.velnemex.utils.Tools.getTime2SH(datas.getOrder_confirm_time()));

                                if (10 == orderState) {
                                    btn0.setVisibility(View.GONE);
                                    btn1.setText("删除订单");
                                } else {
                                    btn0.setText("评价");
                                    btn1.setText("查看物流");
                                    btn2.setVisibility(View.VISIBLE);
                                    btn2.setText("删除订单");
                                }

                                break;
                        }
                        // 商品 列表
                        listGoods = datas.getGoods();
                        // A new adapter is built on every load, so reloads after child screens
                        // replace the whole list.
                        MyadapterMineOrderDetail adapter = new MyadapterMineOrderDetail(context, listGoods);
                        mListview.setAdapter(adapter);

                    } else if (400003 == code) {
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }

                } catch (Exception e) {
                    ToolsToast.showLongToast("JSON解析异常");
                    loge.er(e);
                    finish();
                } finally {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常!请检查后重试");
                dialog.dismiss();
                // A network failure also closes the page, since nothing is shown without the
                // order.
                finish();
            }
        });
    }

    /**
     * 组件初始化
     */
    private void initView() {

        //收货人信息
        textName = (TextView) findViewById(R.id.mine_order_detail_name);
        textPhone = (TextView) findViewById(R.id.mine_order_detail_phone);
        textAddress = (TextView) findViewById(R.id.mine_order_detail_address);
        couponValue = (TextView) findViewById(R.id.text_coupon_value);
        payWay = (TextView) findViewById(R.id.tv_order_pay_way);
        textFreight = (TextView) findViewById(R.id.mine_order_detail_freight);
        textMessageLine = findViewById(R.id.mine_order_detail_message_line);
        //价钱
        TotalPrice1 = (TextView) findViewById(R.id.tv_order_total_price1);
        textMoney = (TextView) findViewById(R.id.tv_order_total_price2);
        TotalPrice = (TextView) findViewById(R.id.tv_order_total_price3);

        //商品列表
        mListview = (MyListView) findViewById(R.id.mine_order_detail_listview);
        // Row taps open the product page for that good; see onItemClick.
        mListview.setOnItemClickListener(this);
        //底部编号
        textOrder = (TextView) findViewById(R.id.mine_order_detail_order_text);
        //订单创建时间
        textTimeCreate = (TextView) findViewById(R.id.mine_order_detail_time_create);
        textTimePay = (TextView) findViewById(R.id.mine_order_detail_time_pay);
        textTimeColsed = (TextView) findViewById(R.id.mine_order_detail_time_colsed);
        textTimeDeliver = (TextView) findViewById(R.id.mine_order_detail_time_deliver);
        textTimeComplete = (TextView) findViewById(R.id.mine_order_detail_time_complete);

        //客服 和 电话
        findViewById(R.id.mine_order_detail_btn_service).setOnClickListener(this);
        btnPhone = findViewById(R.id.mine_order_detail_btn_phone);
        btnPhone.setOnClickListener(this);

        //订单状态按钮布局 - 退货退款
        btnRefund = findViewById(R.id.btn02);
        btnRefund.setOnClickListener(this);


        //底部文字
        btn0 = (TextView) findViewById(R.id.mine_order_detail_btn0);
        btn1 = (TextView) findViewById(R.id.mine_order_detail_btn1);
        btn2 = (TextView) findViewById(R.id.mine_order_detail_btn2);
        //业务按钮
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    /**
     * 子页面返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 55 is shared by pay, cancel and review. Result codes 12, 23 and 56 each reload
        // the order and pass the same code to this screen's caller. Request 18 (refund apply) is
        // handled only with result 23; request 17 (refund detail) and other codes are ignored.
        if (55 == requestCode) {
            if (12 == resultCode) {
                initData();
                setResult(12);
            } else if (23 == resultCode) {
                initData();
                setResult(23);
            } else if (56 == resultCode) {
                initData();
                setResult(56);
            }
        } else if (18 == requestCode
                && 23 == resultCode) {
            initData();
            setResult(23);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes listGoods directly, which matches the adapter built from the same
        // list on the last load.
        String goodID = listGoods.get(position).getGood_id();
        com.velnemex.utils.Tools.toCommodity(context, goodID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_order_detail_btn0:
                btn0();
                break;
            case R.id.mine_order_detail_btn1:
                btn1();
                break;
            case R.id.mine_order_detail_btn2:
                btn2();
                break;
            case R.id.mine_order_detail_btn_phone:
                com.velnemex.utils.Tools.toPhone(context, servicePhone);
                break;
            case R.id.mine_order_detail_btn_service:
                com.velnemex.utils.Tools.toQQ(context, serviceQQ);
                break;
            // States 5 and 7 already have a refund, so they open its detail (request 17); other
            // states open the apply screen (request 18).
            case R.id.btn02: //退货退款
                if (5 == orderState
                        || 7 == orderState) {
                    startActivityForResult(new Intent(context, OrderRefundDetailActivity.class)
                            .putExtra("orderId", orderID), 17);
                } else {
                    startActivityForResult(new Intent(context, OrderRefundApplyActivity.class)
                            .putExtra("orderId", orderID), 18);
                }
                break;
        }
    }

    // 点击底部按钮0
    private void btn0() {
        // Cases mirror the labels set in initData: 1 pay, 3 confirm receipt, 4 review. States
        // where btn0 is hidden have no case.
        switch (orderState) {
            case 1: //付款
                orderPay();
                break;
            case 3: //确认收货
                orderReceipt();
                break;
            case 4: //评价
                orderAppraise();
                break;
        }
    }

    // 点击底部按钮1
    private void btn1() {
        // States 3 and 4 both show logistics. States 6 and 10 both delete. States 5 and 7 reopen
        // the refund detail with request 17, the same as the refund button.
        switch (orderState) {
            case 1: //取消
                orderCancle();
                break;
            case 2: // 发货 提醒发货
                orderRemind();
                break;
            case 3:
            case 4: //查看物流
                orderDeliver();
                break;
            case 5:
            case 7: //查看退货退款
                startActivityForResult(new Intent(context, OrderRefundDetailActivity.class)
                        .putExtra("orderId", orderID), 17);
                break;
            case 6: //删除订单
            case 10: //删除订单
                orderDel();
                break;
        }
    }

    // 点击底部按钮2
    private void btn2() {
        // Acts only in state 4, where initData labelled it as delete.
        if (orderState == 4) {
            orderDel();
        }
    }

    private void orderPay() { //付款
        // Request 55 makes a payment result reload the order via onActivityResult; the pay screen
        // slides in from the bottom.
        startActivityForResult(ToolsMall.PayIntent(context, orderNumber), 55);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void orderReceipt() { //确认收货
        // Confirmation dialog: cancel only closes it, and the positive button posts the receipt.
        final MyDialog myDialog = new MyDialog(context);
        myDialog.setTitle("注意");
        myDialog.setMsg("确定收到货物了嘛？");
        myDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                AjaxParams params = new AjaxParams();
                params.put("token", token);
                params.put("order_id", orderID);
                http.post("https://app.shop.example/index.php/rrg/order/confirm_receive", params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String strJson) {
                        super.onSuccess(strJson);
                        loge.e("确认收货:" + strJson);
                        try {
                            MyinfoNodata myinfo = new Gson().fromJson(strJson, MyinfoNodata.class);
                            int code = myinfo.getCode();
                            String msg = myinfo.getMsg();
                            if (0 == code) {
                                ToolsToast.showLongToast("感谢您的支持");
                                // Result 33 tells the caller the order changed. The page stays
                                // open and reloads to show the new state.
                                setResult(33);
                                initData();
                            } else if (400003 == code) {
                                com.velnemex.utils.Tools.error404Dialog(context, msg);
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
                        // Network and parse failures only toast; the state is left unchanged and
                        // the user can retry.
                        ToolsToast.showLongToast("网络异常!请检查后重试");
                    }
                });
            }
        });
        myDialog.show();
    }

    private void orderCancle() { //取消
        Intent intent = new Intent(context, OrderCancelActivity.class);
        intent.putExtra("orderID", orderID);
        // Same request code 55 as payment, so a cancel result code of 12, 23 or 56 reloads and
        // forwards it.
        startActivityForResult(intent, 55);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void orderAppraise() { //评价
        // With no goods nothing happens. Otherwise one comment entry is built per good, carrying
        // its good id, sku id and thumbnail image.
        if (!listGoods.isEmpty()) {
            ArrayList<MyinfoMineOrderComment> listComment = new ArrayList<>();
            for (MyinfoMineOrderDetailCommodity info : listGoods) {
                MyinfoMineOrderComment comment = new MyinfoMineOrderComment();
                comment.setGood_id(info.getGood_id());
                comment.setSku_id(info.getSkuId());
                comment.setImg(info.getTbimage());
                listComment.add(comment);
            }

            Intent intent = new Intent(context, MineOrderCommentActivity.class);
            intent.putExtra("orderID", orderID);
            // The ArrayList is passed as a Serializable extra; the review screen returns through
            // request 55.
            intent.putExtra("listComment", listComment);
            startActivityForResult(intent, 55);
        }
    }

    private void orderDel() { //删除订单
        // Deletion is irreversible on the server, hence the explicit confirmation before the
        // request.
        final MyDialog myDialog = new MyDialog(context);
        myDialog.setTitle("确定删除？");
        myDialog.setMsg("删除订单后不能恢复");
        myDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                AjaxParams params = new AjaxParams();
                params.put("token", token);
                params.put("order_id", orderID);
                http.post("https://app.shop.example/index.php/rrg/order/order_delete", params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String strJson) {
                        super.onSuccess(strJson);
                        loge.e("__订单删除__" + strJson);
                        try {
                            MyinfoNodata mi = new Gson().fromJson(strJson, MyinfoNodata.class);
                            int code = mi.getCode();
                            String msg = mi.getMsg();
                            if (0 == code) {
                                ToolsToast.showLongToast("订单已删除！");
                                // Result 3 tells the caller the order is gone; the page closes
                                // because there is nothing left to show.
                                setResult(3);
                                finish();
                            } else if (400003 == code) {
                                com.velnemex.utils.Tools.error404Dialog(context, msg);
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

    private void orderDeliver() { //查看物流
        Intent intent = new Intent(context, MineOrderDeliverActivity.class);
        intent.putExtra("orderID", orderID);
        // Plain start with no request code; returning from logistics triggers no reload.
        startActivity(intent);
    }

    private void orderRemind() { //提醒发货
        // Shows a toast only; no request is sent.
        ToolsToast.showLongToast("已提醒，请耐心等待！");
    }

    private void countdown() { //更新订单状态
        // Recomputes from the wall clock each call, so diff is exact after a pause or a day-mode
        // hand-off.
        long remaining = Long.valueOf(cutoff + "000") - System.currentTimeMillis();
        diff = remaining;

        // Clears any pending tick first so two posts never run at once.
        if (null != runnable) handler.removeCallbacks(runnable);
        if (0 >= remaining) {
            return;
        }
        // An existing runnable is reused as is; a new one is built only when none exists. Over 24
        // h (e.g. 30 h) uses day mode, otherwise hour mode.
        if (null == runnable) {
            if (remaining > 24 * 60 * 60 * 1000) { //超过24小时
                countdownDay(24 * 60 * 60 * 1000); //按天执行
            } else {
                countdownHours(); //按小时执行
            }
        }

        // The first tick runs at once; later ticks are scheduled by the runnable itself.
        handler.post(runnable);
    }

    /**
     * Day mode wakes hourly until diff drops below one day, then hands over to countdown.
     */
    private void countdownDay(final long dayMillis) {
        runnable = new Runnable() {
            @Override
            public void run() {
                long allday = diff / dayMillis;
                long allhour = diff / 60 / 60 / 1000;

                if (0 < allday) {
                    // oachday is how far diff is above one day. Example: diff 25.5 h gives 1.5 h,
                    // so diff becomes 24.5 h with a wait of 1 h. Next tick gives 0.5 h, so diff
                    // becomes 24 h − 1234 ms with a wait of 0.5 h. The tick after that sees allday
                    // 0.
                    long oachday = diff - dayMillis;
                    if (oachday > 60 * 60 * 1000) {
                        diff = diff - 60 * 60 * 1000; //减去小时
                        handler.postDelayed(this, 60 * 60 * 1000);
                    } else {
                        // Subtracting an extra 1234 ms puts diff safely under one day, so the next
                        // tick takes the else branch rather than a zero-length wait.
                        diff = diff - oachday - 1234;
                        handler.postDelayed(this, oachday);
                    }
                } else { //已小于一天
                    handler.removeCallbacks(runnable);
                    // Nulling the field lets countdown build the hour-mode runnable, since it only
                    // creates one when none exists.
                    runnable = null;
                    countdown();
                }
            }
        };
    }

    /**
     * Hour mode subtracts one second per tick and splits diff into h/m/s. Example: 3,725,000 ms
     * becomes 3,724,000, giving hour 1, minute 62−60=2, second 3724−120−3600=4.
     */
    private void countdownHours() {
        runnable = new Runnable() {
            @Override
            public void run() {
                diff = diff - 1000;
                long hour = diff / 60 / 60 / 1000;
                long minute = diff / 60 / 1000;//当前分钟数
                minute = minute - hour * 60;//扣除过的小时的分钟数剩余分钟数
                long second = diff / 1000;//当前秒钟数
                second = second - minute * 60 - hour * 60 * 60;//扣除分钟和小时后的剩余秒数

                // When every part is zero or below, the order is reloaded so the page shows the
                // status the server now reports.
                if (0 >= hour && 0 >= minute && 0 >= second) {
                    initData();
                    handler.removeCallbacks(runnable);
                } else if (0 < hour || 0 < minute) {
                    // 不足一小时时不再继续计时
                    if (0 < hour) {
                        // Reposting happens only while hour is above 0; once under an hour the
                        // tick is not scheduled again, as the existing comment notes.
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        };
    }
}
