/*
 * Shows one points-mall order's detail, with two action buttons whose labels and effects depend on
 * the "OrderStatus" intent extra. On create it labels the buttons, then fetches the order info.
 * That reply fills the price, payment, pickup and time fields, the goods list, the service
 * contacts and the payment-way list that the pay screen later receives. The shared Click listener
 * branches on which button was tapped and then on orderStatus: it opens the pay, cancel, tracking
 * or appraise screens, or calls the remind, receive or delete endpoints. onActivityResult links
 * the cancel dialog and the appraise screen back to a cancel request or to closing this screen.
 */
package com.velnemex.order_jf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.buy9580pay.Buy9580PayDialog;
import com.velnemex.info.indexjf.InfoPayway;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.GoodsAdapter;
import com.velnemex.order_jf.info.InfoOrderGoods;
import com.velnemex.order_jf.info.InfoOrderInfo;
import com.velnemex.tools.SkipResult;
import com.velnemex.tools.ToolsNum;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分订单详情
 */
public class OrderInfoActivity extends BaseActivity {
    private String orderId;//订单ID
    private RecyclerView recyclerGoods;//商品列表
    private ImageView tbImage;//商品图片

    /**
     * Filled by the order-info response and read by the phone button's listener at tap time, so
     * each tap uses the latest value.
     */
    private String servicePhone;
    private String serviceQQ;
    /**
     * Comes from the intent with a default of 0. Only 1, 2, 3 and 5 have their own branches in
     * both switches; 0 and every other code take the default branch.
     */
    private Integer orderStatus;//订单状态  1：待支付  2：待发货  3：待收货  5：待评价
    private TextView textName;
    private TextView textNum;//商品数量
    private TextView textSku;
    private TextView textPrice;
    private TextView textStatus2;//订单状态按钮 取消订单
    private TextView textStatus1;//订单状态按钮 立即付款
    private TextView textNewPrice;//实付款
    private TextView textOrderFare;//运费
    private TextView textInfoPrice;//商品合计
    private TextView textCouponValue;//优惠券抵扣
    private TextView textOrderPayWay;//支付方式
    private TextView textOrderAddTime;//下单时间
    private TextView textOrderTradeNo;//订单编号
    private TextView textOrderTotalPrice;//需支付
    private TextView textOrderPickupPhone;
    private TextView textOrderPickupAddress;
    private View textCompanyQQ;
    private View textCompanyPhone;
    /**
     * Cleared and refilled on each order-info response, then handed to the pay dialog as a
     * Serializable extra. It stays empty until that response arrives.
     */
    private List<InfoPayway> mPaywayList = new ArrayList<>();
    /**
     * Built from the goods in the order-info response and passed to the appraise screen under the
     * "wannooData" key.
     */
    private ArrayList<InfoOrderGoods> getGoodsList = new ArrayList<>();//获取商品列表传递数据

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        CreateView();
    }

    private void CreateView() {
        recyclerGoods = (RecyclerView) findViewById(R.id.recycler_goods);
        // Vertical scrolling is turned off on the goods list's layout manager, so the list does
        // not scroll by itself.
        recyclerGoods.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tbImage = (ImageView) findViewById(R.id.image_tb_image);
        textName = (TextView) findViewById(R.id.text_name);
        textNum = (TextView) findViewById(R.id.text_num);
        textSku = (TextView) findViewById(R.id.text_sku);
        textPrice = (TextView) findViewById(R.id.text_price);
        textStatus2 = (TextView) findViewById(R.id.text_status2);
        textStatus1 = (TextView) findViewById(R.id.text_status1);
        textStatus1.setOnClickListener(Click);
        textStatus2.setOnClickListener(Click);
        textNewPrice = (TextView) findViewById(R.id.text_new_price);
        textOrderFare = (TextView) findViewById(R.id.text_order_fare);
        textInfoPrice = (TextView) findViewById(R.id.text_info_price);
        textCouponValue = (TextView) findViewById(R.id.text_coupon_value);
        textOrderPayWay = (TextView) findViewById(R.id.text_order_pay_way);
        textOrderAddTime = (TextView) findViewById(R.id.text_order_add_time);
        textOrderTradeNo = (TextView) findViewById(R.id.text_order_trade_no);
        textOrderTotalPrice = (TextView) findViewById(R.id.text_order_total_price);
        textOrderPickupPhone = (TextView) findViewById(R.id.text_order_pickup_phone);
        textOrderPickupAddress = (TextView) findViewById(R.id.text_order_pickup_address);
        textCompanyQQ = findViewById(R.id.text_company_qq);
        textCompanyQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 订单信息加载后再设置实际的点击处理
            }
        });
        textCompanyPhone = findViewById(R.id.text_company_phone);
        textCompanyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a tel: URI from the service phone that the order-info response stored.
                ToolsSkip.toActionView(context, "tel:" + servicePhone);
            }
        });
        Intent intent = getIntent();
        orderId = intent.getStringExtra("OrderId");
        orderStatus = intent.getIntExtra("OrderStatus",0);
        // Only the labels change here; the actions live in Click, which switches on the same
        // status. For status 5 and the default branch, status1 is hidden, so only the status2
        // button remains.
        switch (orderStatus){
            case STATUS1://付款
                textStatus1.setText("付款");
                textStatus2.setText("取消订单");
                break;
            case STATUS2://提醒发货
                textStatus2.setText("退款");
                textStatus1.setText("提醒发货");
                break;
            case STATUS3://待收货
                textStatus2.setText("查看物流");
                textStatus1.setText("确认收货");
                break;
            case STATUS5://待评价
                textStatus2.setText("评价卖单");
                textStatus1.setText("联系卖家");
                textStatus1.setVisibility(View.GONE);
                break;
            default:
                textStatus2.setText("删除订单");
                textStatus1.setText("联系卖家");
                textStatus1.setVisibility(View.GONE);
                break;
        }
        // Runs after the labels are set, so the buttons show their text before the network reply
        // fills the rest.
        initOrderInfo();
    }

    /**
     * Shared by both status buttons. The view id decides whether the status1 (primary) or status2
     * (secondary) action runs, and orderStatus picks the action within each side.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            if (v.getId() == R.id.text_status1) { //检测点击的按钮
                switch (orderStatus){
                    case STATUS1://付款
                        intent.setClass(OrderInfoActivity.this, Buy9580PayDialog.class);
                        // Both totals come from the launching intent's extras, not from the
                        // order-info response.
                        String totalPrice =  getIntent().getStringExtra("OrderTotalPrice");
                        String totalJf = getIntent().getStringExtra("OrderTotalJF");

                        // Both strings are parsed to floats and passed to ToolsNum.subFloat. For
                        // example, extras "100" and "30" become 100.0f and 30.0f, and the result
                        // is sent as the pay_amount string.
                        intent.putExtra("pay_amount", "" + ToolsNum.subFloat(Float.parseFloat(totalPrice), Float.parseFloat(totalJf)));
                        intent.putExtra("order_sn", getIntent().getStringExtra("orderTradeNo"));
                        intent.putExtra("order_name", getIntent().getStringExtra("GoodsName"));
                        intent.putExtra("pay_way", (Serializable) mPaywayList);
                        // Request code 9937 is also used by the cancel dialog, and
                        // onActivityResult acts on it only when the result code is 8937.
                        startActivityForResult(intent, 9937);

                        break;
                    case STATUS2://提醒发货
                        // Calls the remind endpoint; the server's message is shown as a toast.
                        initOrderRemind();
                        break;
                    case STATUS3://待收货
                        // Calls the receive endpoint, which closes this screen once it succeeds.
                        initOrderReceive();
                        break;
                    case STATUS5://待评价
                        ToolsToast.showLongToast("联系卖家");
                        break;
                    default:
                        ToolsToast.showLongToast("联系卖家");
                        break;
                }
            } else {
                switch (orderStatus){
                    case STATUS1://取消订单
                        // The cancel dialog does not cancel anything itself; a result of 8937
                        // makes onActivityResult send the cancel request.
                        intent.setClass(OrderInfoActivity.this.context, OrderCancelDialog.class);
                        startActivityForResult(intent,9937);
                        break;

                    case STATUS2:
                        ToolsToast.showLongToast("退款");
                        break;

                    case STATUS3://待收货
                        // The tracking screen requires a non-empty "OrderId" extra, so the order
                        // id is passed under that exact key.
                        intent.setClass(OrderInfoActivity.this.context,OrderExpressActivity.class);
                        intent.putExtra("OrderId",orderId);
                        startActivity(intent);
                        break;

                    case STATUS5://待评价
                        // The key here is lowercase "orderId", and the goods list built from the
                        // last response goes along. Request code 2018 lets a successful appraisal
                        // close this screen.
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("wannooData",getGoodsList);
                        intent.setClass(OrderInfoActivity.this.context,OrderAppraiseActivity.class);
                        startActivityForResult(intent,2018);
                        break;
                    default:
                        // Deletion only happens after the user confirms the hint dialog, since a
                        // deleted order cannot be restored.
                        ToolsDialog.showHintDialog(OrderInfoActivity.this.context, "是否删除订单？删除后不可恢复！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initOrderDelete();
                            }
                        });
                        break;
                }
            }
        }
    };

    /**
     * Sends page "1" and schedule "0" with the order id. The callback is the only place that fills
     * the detail fields, the payway list, the service contacts and the goods list.
     */
    private void initOrderInfo() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", (String) SPUtil.get("jftoken", ""));
        mMap.put("page", "1");
        mMap.put("schedule", "0");
        mMap.put("order_id", "" + orderId);
        new ToolsHttp(context, "https://mall.shop.example/Api/order/info")
                .setMap(mMap).setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);
                        final InfoOrderInfo infoOrderInfoJf = new Gson().fromJson(jsonData, InfoOrderInfo.class);
                        // Clearing first keeps a repeated response from duplicating the payment
                        // ways given to the pay dialog.
                        mPaywayList.clear();
                        mPaywayList.addAll(infoOrderInfoJf.getPayway());
                        serviceQQ = infoOrderInfoJf.getCompany_qq();
                        servicePhone = infoOrderInfoJf.getCompany_phone();

                        // The raw code is shown first and replaced by a name for "1", "2" and "3".
                        // Any other code stays on screen as returned.
                        textOrderPayWay.setText(infoOrderInfoJf.getOrder_pay_way());
                        switch (infoOrderInfoJf.getOrder_pay_way()){
                            case "1":
                                textOrderPayWay.setText("微信");
                                break;

                            case "2":
                                textOrderPayWay.setText("支付宝");
                                break;

                            case "3":
                                textOrderPayWay.setText("银联");
                                break;
                        }
                        // The toWan results are later parsed with Float.valueOf and
                        // Float.parseFloat, so they must be numeric strings.
                        String orderFare = ToolsNum.toWan(infoOrderInfoJf.getOrder_fare());
                        String couponValue = ToolsNum.toWan(infoOrderInfoJf.getCoupon_value());
                        String orderTotalPrice = ToolsNum.toWan(infoOrderInfoJf.getOrder_total_price());

                        textOrderFare.setText("¥" + orderFare);
                        textCouponValue.setText("¥" + couponValue);
                        // Replaces the placeholder listener now that the order is loaded; the QQ
                        // button opens the company_service URL from the response.
                        textCompanyQQ.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToolsSkip.toActivityByUrl(OrderInfoActivity.this, infoOrderInfoJf.getCompany_service());
                            }
                        });
                        String jfPrice = infoOrderInfoJf.getOrder_jf_price();
                        float totalPrice = Float.parseFloat(orderTotalPrice);
                        float jfPriceValue = Float.parseFloat(jfPrice);
                        // The amount due and the goods total both show subFloat(total, jf price).
                        // The amount paid subtracts the coupon from that same difference. For
                        // example, a total of "120", a jf price of "20" and a coupon of "10" give
                        // subFloat(120, 20) for the first two and subFloat of that result and 10
                        // for the paid field.
                        textOrderTotalPrice.setText("¥" + ToolsNum.subFloat(totalPrice, jfPriceValue));
                        textNewPrice.setText("¥" + ToolsNum.subFloat(ToolsNum.subFloat(totalPrice, jfPriceValue), Float.valueOf(couponValue)));
                        textInfoPrice.setText("¥" + ToolsNum.subFloat(totalPrice, jfPriceValue));
                        textOrderAddTime.setText("下单时间：" + infoOrderInfoJf.getOrder_add_time());
                        textOrderTradeNo.setText("订单编号：" + infoOrderInfoJf.getOrder_trade_no());

                        // A new adapter is built on each response from the response's goods list.
                        GoodsAdapter goodsAdapter = new GoodsAdapter(R.layout.include_order_list_detail,infoOrderInfoJf.getGoods());
                        recyclerGoods.setAdapter(goodsAdapter);
                        textOrderPickupPhone.setText(infoOrderInfoJf.getOrder_pickup_phone());
                        textOrderPickupAddress.setText(infoOrderInfoJf.getOrder_pickup_address());

                        // Each GoodsBean is copied into an InfoOrderGoods so the appraise screen
                        // can receive it; goods_img is stored through setGoods_tbimage.
                        for (InfoOrderInfo.GoodsBean bean : infoOrderInfoJf.getGoods()) {
                            InfoOrderGoods pInfo = new InfoOrderGoods();
                            pInfo.setGoods_id(bean.getGoods_id());
                            pInfo.setGoods_name(bean.getGoods_name());
                            pInfo.setGoods_num(bean.getGoods_num());
                            pInfo.setGoods_price(bean.getGoods_price());
                            pInfo.setGoods_tbimage(bean.getGoods_img());
                            pInfo.setSku_id(bean.getSku_id());
                            pInfo.setSku_text(bean.getSku_text());
                            getGoodsList.add(pInfo);
                        }
                    }
                });
    }

    /**
     * Order-status codes compared with orderStatus; the orderStatus field comment gives the
     * meanings of 1, 2, 3 and 5.
     */
    private static final int STATUS1 = 1;
    private static final int STATUS2 = 2;
    private static final int STATUS3 = 3;
    private static final int STATUS4 = 4;
    private static final int STATUS5 = 5;
    private static final int STATUS6 = 6;
    private static final int STATUS7 = 7;
    private static final int STATUS8 = 8;
    private static final int STATUS11 = 11;

    /**
     * 取消订单
     */
    private void initOrderCancel() {
        // Called from onActivityResult after the cancel dialog returns 8937. It sends cid "1" and,
        // on success, only shows a toast.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", (String) SPUtil.get("jftoken", ""));
        mMap.put("order_id", orderId);
        mMap.put("cid", "1");
        new ToolsHttp(this, "https://mall.shop.example/Api/order/cancel")
                .setIsToken(false).setMap(mMap)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);
                        ToolsToast.showLongToast("订单取消成功");
                    }
                });
    }
    /**
     * 提醒发货接口
     */
    private void initOrderRemind() {
        // Shows the server's own message rather than fixed text, so the wording depends on the
        // reply.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", (String) SPUtil.get("jftoken", ""));
        mMap.put("order_id", orderId);
        new ToolsHttp(this, "https://mall.shop.example/Api/order/remind")
                .setIsToken(false).setMap(mMap)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);
                        ToolsToast.showLongToast(msg);
                    }
                });
    }

    /**
     * 确认收货
     */
    private void initOrderReceive() {
        // On success this shows a toast and closes the detail screen.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", (String) SPUtil.get("jftoken", ""));
        mMap.put("order_id", orderId);
        new ToolsHttp(this, "https://mall.shop.example/Api/order/receive")
                .setIsToken(false).setMap(mMap)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);
                        ToolsToast.showLongToast("确认收货成功");
                        finish();
                    }
                });
    }

    /**
     * 删除订单
     */
    private void initOrderDelete() {
        // Called only from the confirmation dialog; on success it shows a toast and closes the
        // screen.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", (String) SPUtil.get("jftoken", ""));
        mMap.put("order_id", orderId);
        new ToolsHttp(this, "https://mall.shop.example/Api/order/delete")
                .setIsToken(false).setMap(mMap)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);
                        ToolsToast.showLongToast("订单删除成功");
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2018 comes from the appraise screen; this screen closes only when SkipResult.isSuccess
        // accepts the result code.
        if (2018 == requestCode) {
            if (SkipResult.isSuccess(resultCode)) {
                finish();
            }
        }else if(9937 == requestCode){
            // The pay and cancel dialogs both use request code 9937; only result code 8937 starts
            // the cancel request, and any other result is ignored.
            if(8937 == resultCode){
                //取消订单网络请求
                initOrderCancel();
            }
        }
    }
}
