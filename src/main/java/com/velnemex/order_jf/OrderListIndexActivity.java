/*
 * Shows the user's orders in a list filtered by a tab and paged ten at a time, and sends each
 * row's two buttons to an action chosen by the order status. CreateView builds the tabs and turns
 * the tab index into the server's schedule value kept in tabPosition. initOrderListIndex fetches
 * the list for that schedule and initOrderList binds it, while loadMoreData advances the shared
 * pager field and appends further pages. Actions either call a server endpoint and then reload the
 * list, or open another screen whose result comes back through onActivityResult, which reloads the
 * list or cancels the order remembered in the order_id field. Back navigation depends on the flag
 * extra read at creation.
 */
package com.velnemex.order_jf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.MainActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.buy9580pay.Buy9580PayDialog;
import com.velnemex.info.indexjf.InfoPayway;
import com.velnemex.mallcenter.Buy9580RefundApplyActivity;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.OrderListIndexAdapter;
import com.velnemex.order_jf.info.InfoOrderGoods;
import com.velnemex.order_jf.info.InfoOrderListIndex;
import com.velnemex.base.tools.ToolsToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微购里---我的订单
 */

public class OrderListIndexActivity extends BaseActivity {
    private RecyclerView orderList;
    private TabLayout tabSchedule;
    private OrderListIndexAdapter orderListIndexAdapter;


    /**
     * Status 11 has no branch of its own; it shares the delete and appraise buttons with statuses
     * 4, 6, 7, 8 and any unknown value.
     */
    private static final int STATUS11 = 11;
    private static final int STATUS1 = 1;  //待付款
    private static final int STATUS2 = 2;  //待发货
    private static final int STATUS3 = 3;  //待收货
    private static final int STATUS4 = 4;   //待评价
    private static final int STATUS5 = 5;  //交易完成
    private static final int STATUS6 = 6;   //交易取消
    private static final int STATUS7 = 7;   //申请退货
    private static final int STATUS8 = 8;   //同意退货
    /**
     * One-based page number sent with every list request; a tab change resets it to 1 and
     * loadMoreData is the only place that increments it.
     */
    private int pager = 1;
    /**
     * Order picked for cancellation; it is set when the cancel dialog opens and read later by
     * initOrderCancel, because onActivityResult does not read any id from the returned intent.
     */
    private String order_id;
    /**
     * Holds the server schedule value, not the raw tab index: tabs 0 to 3 send 0 to 3, but tab 4
     * sends 5, so 4 is never sent from the tabs.
     */
    private int tabPosition = 0;
    /**
     * Read from the launching intent in CreateView; only the value center lets onBackPressed use
     * the default back behaviour.
     */
    private String mFlag;
    /**
     * Reused for each button tap: cleared, refilled from the tapped order, and passed to the pay
     * dialog as a Serializable extra.
     */
    private List<InfoPayway> mPaywayList = new ArrayList<>();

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
        // CreateView must run before the request because it finds the RecyclerView and sets
        // tabPosition, which the request and initOrderList read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_index);
        CreateView();
        initOrderListIndex();
    }

    /**
     * Posts the stored jftoken, the current schedule and the current pager, then hands the parsed
     * orders to initOrderList, which replaces whatever the adapter was showing.
     */
    private void initOrderListIndex() {
        Map map = new HashMap();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("schedule", "" + tabPosition);
        map.put("page", "" + pager);
        final String flag = (String) SPUtil.get("flag", "");
        new ToolsHttp(this, "https://api.example/Api/order/index")
                .setIsToken(false)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonMsg) {
                        super.onJsonData(jsonData, jsonMsg);

                        // The data part of the response must be a JSON array of orders; the
                        // TypeToken lets Gson keep the ArrayList element type.
                        final ArrayList<InfoOrderListIndex> data =
                                new Gson().fromJson(jsonData, new TypeToken<ArrayList<InfoOrderListIndex>>() {
                                }.getType());

                        initOrderList(data);
                    }
                });
    }


    /**
     * Builds the adapter on the first load and afterwards only swaps its data. The layout manager,
     * adapter and listeners are set again on every call, and the click handlers below capture this
     * call's data list.
     */
    private void initOrderList(final ArrayList<InfoOrderListIndex> data) {
        if (orderListIndexAdapter == null)
            orderListIndexAdapter = new OrderListIndexAdapter(R.layout.item_order_index_item, data);
        else
            orderListIndexAdapter.setNewData(data);
        orderListIndexAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setAdapter(orderListIndexAdapter);

        //上拉加载更多
        orderListIndexAdapter.isFirstOnly(false);
        orderListIndexAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        orderListIndexAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData(orderListIndexAdapter);
            }
        }, orderList);


        // Both buttons of every row arrive here: the row's order_status picks the case and the
        // view id picks which of the two actions runs. A tap on any other child view matches no
        // branch and does nothing.
        orderListIndexAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                mPaywayList.clear();
                mPaywayList.addAll(data.get(position).getPayway());

                InfoOrderListIndex bean = (InfoOrderListIndex) adapter.getData().get(position);
                final String order_id = bean.getOrder_id();
                Intent intent = new Intent();


                switch (bean.getOrder_status()) {

                    case STATUS1:    //待付款
                        //view中有两个按钮  一个是支付   一个是取消
                        if (view.getId() == R.id.text_status_one_btn) {
                            //点击支付  支付弹窗参数
                            intent.setClass(OrderListIndexActivity.this, Buy9580PayDialog.class);
                            // The first goods item supplies the name shown in the pay dialog, so
                            // the order must have at least one goods entry.
                            final InfoOrderGoods infoOrderGoods =
                                    bean.getGoodsList().get(0);
                            intent.putExtra("order_sn", bean.getOrder_trade_no());
                            intent.putExtra("pay_amount", bean.getOrder_total_price());
                            intent.putExtra("order_name", infoOrderGoods.getGoods_name());
                            intent.putExtra("pay_way", (Serializable) mPaywayList);
                            // Uses the same request code 9937 as the cancel dialog;
                            // onActivityResult acts on 9937 only when the result code is 8937, and
                            // then it cancels the order held in order_id.
                            startActivityForResult(intent, 9937);

                        } else if (view.getId() == R.id.text_status_two_btn) {
                            //点击取消订单  取消弹窗参数
                            intent.setClass(OrderListIndexActivity.this, OrderCancelDialog.class);
                            // Stored in the field because the cancel request is sent later from
                            // onActivityResult, not here.
                            OrderListIndexActivity.this.order_id = order_id;
                            startActivityForResult(intent, 9937);  //取消订单弹窗
                        }
                        break;

                    case STATUS2:    //代发货
                        if (view.getId() == R.id.text_status_one_btn) {
                            //点击提醒发货接口
                            initOrderRemind(bean);

                        } else if (view.getId() == R.id.text_status_two_btn) {
                        	//点击申请售后
                            intent.setClass(OrderListIndexActivity.this, Buy9580RefundApplyActivity.class);
                            // Only the id is passed, and the refund screen is not started for a
                            // result, so the list is not reloaded when it closes.
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                        }
                        break;

                    case STATUS3:   //待收货
                        if (view.getId() == R.id.text_status_one_btn) {
                            //点击确认收货
                            initOrderReceive(bean);
                        } else if (view.getId() == R.id.text_status_two_btn) {
                            //点击查看物流   跳转到查看物流界面
                            startOrderExpress(bean);
                        }
                        break;

                    case STATUS5:  //完成
                        //点击查看评价
                        //点击联系卖家
                        if (view.getId() == R.id.text_status_one_btn) {
                            // Button one opens the appraisal screen; button two only shows a
                            // toast.
                            toAppraise(bean, order_id);
                        } else if (view.getId() == R.id.text_status_two_btn) {
                        	
                        	ToolsToast.showLongToast("联系卖家");
                        }
                        break;

                    case STATUS11:    //待评价
                    case STATUS4:    //待评价
                    case STATUS6:
                    case STATUS7:
                    case STATUS8:
                    default:
                        //删除订单 / 去评价
                        if (view.getId() == R.id.text_status_one_btn) {
                            // Delete reloads the list itself when it succeeds; appraise relies on
                            // request code 2018 to reload on return.
                            initOrderDelete(bean);
                        } else if (view.getId() == R.id.text_status_two_btn) {
                            toAppraise(bean, order_id);
                        }
                        break;
                }



            }

        });

        // A tap on the whole row opens the detail screen with fields copied from the item, again
        // taking the name from the first goods entry. Request code 0 has no branch in
        // onActivityResult, so returning from the detail screen does not reload the list.
        orderListIndexAdapter.addItemClickListener(new OrderListIndexAdapter.AddItemClickListener() {
            @Override
            public void onItemClick(InfoOrderListIndex item) {

                Intent intent = new Intent(OrderListIndexActivity.this, OrderInfoActivity.class);
                intent.putExtra("GoodsName", item.getGoodsList().get(0).getGoods_name());
                intent.putExtra("OrderTotalPrice", item.getOrder_total_price());
                intent.putExtra("OrderTotalJF", item.getOrder_jf_price());
                intent.putExtra("orderTradeNo", item.getOrder_trade_no());
                intent.putExtra("OrderStatus", item.getOrder_status());
                intent.putExtra("OrderId", item.getOrder_id());
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Passes the order id and the goods list to the appraisal screen; request code 2018 makes
     * onActivityResult reload the list on return, whatever the result code.
     */
    private void toAppraise(InfoOrderListIndex bean, String order_id) {
        Intent intent = new Intent();
        intent.putExtra("orderId", order_id);
        intent.putExtra("wannooData", bean.getGoodsList());
        intent.setClass(context, OrderAppraiseActivity.class);
        startActivityForResult(intent, 2018);

    }


    /**
     * Finds the views, reads the flag and Position extras, builds five tabs, selects one, makes
     * the first request, and only then attaches the tab listener.
     */
    private void CreateView() {

        tabSchedule = (TabLayout) findViewById(R.id.tab_schedule);
        orderList = (RecyclerView) findViewById(R.id.recycler_order_list);
        mFlag = getIntent().getStringExtra("flag");

        tabPosition = getIntent().getIntExtra("Position", -1);
        tabSchedule.addTab(tabSchedule.newTab().setText("全部"));
        tabSchedule.addTab(tabSchedule.newTab().setText("待付款"));
        tabSchedule.addTab(tabSchedule.newTab().setText("待发货"));
        tabSchedule.addTab(tabSchedule.newTab().setText("待收货"));
        tabSchedule.addTab(tabSchedule.newTab().setText("待评价"));
        // The pre-increment makes the selected tab one higher than the Position extra: a missing
        // extra gives -1 and selects tab 0, while Position 3 selects tab 4 and the check below
        // turns the schedule into 5. The listener is not attached yet, so this selection sends no
        // request.
        tabSchedule.getTabAt(++tabPosition).select();
        // 第5个标签(待评价)对应的 schedule 为 5
        if (tabPosition == 4) {
            tabPosition++;
        }
        initOrderListIndex();   //默认进来时的接口调用
        tabSchedule.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new tab restarts paging at 1; tab 4 maps to schedule 5 as in the initial
                // mapping above, and every other tab sends its own index.
                pager = 1;
                if (4 == tab.getPosition()) {
                    tabPosition = tab.getPosition() + 1;

                } else {
                    tabPosition = tab.getPosition();

                }
                initOrderListIndex();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselection does nothing, so tapping the current tab does not refresh the list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Pages are taken to hold ten orders. If page one returned fewer than ten, paging ends without
     * a request; otherwise pager is advanced before the request and the result is appended.
     * Example: page one with 10 rows, then page two with 4 rows, appends the 4, calls loadMoreEnd
     * and leaves pager at 2.
     */
    private void loadMoreData(final OrderListIndexAdapter orderListIndexAdapter) {

        if (pager == 1 && orderListIndexAdapter.getData().size() < 10) {
            orderListIndexAdapter.loadMoreEnd();
        } else {
            pager++;
            Map map = new HashMap();
            map.put("token", (String) SPUtil.get("jftoken", ""));

            map.put("schedule", "" + tabPosition);
            map.put("page", "" + pager);
            
            new ToolsHttp(context, "https://api.example/Api/order/index")
                    .setIsToken(false)
                    .setMap(map)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String jsonData, String jsonMsg) {
                            super.onJsonData(jsonData, jsonMsg);

                         final ArrayList<InfoOrderListIndex> loadData = new Gson().fromJson(jsonData, new TypeToken<ArrayList<InfoOrderListIndex>>() {
                            }.getType());
                            // Exactly ten rows means another page may follow; zero to nine rows
                            // ends loading. A response of more than ten rows matches neither
                            // branch, so nothing is appended and the load-more state is left as it
                            // was.
                            if (loadData.size() == 10) {
                                orderListIndexAdapter.addData(loadData);
                                orderListIndexAdapter.loadMoreComplete();

                            } else if (loadData.size() >= 0 && loadData.size() < 10) {
                                orderListIndexAdapter.addData(loadData);

                                orderListIndexAdapter.loadMoreEnd();
                            }

                        }
                    });


        }



    }

    /**
     * Cancels the order saved in the order_id field with cid fixed at 1; the success toast only
     * appears in the data callback. The reload in onActivityResult is started right after this
     * request, not from its callback.
     */
    private void initOrderCancel() {
        Map map = new HashMap();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("order_id", "" + order_id);
        map.put("cid", "1");

        new ToolsHttp(context, "http://api.example/Api/order/cancel")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonPackage, String jsonData) {
                        super.onJsonData(jsonPackage, jsonData);
                        ToolsToast.showLongToast("订单取消成功");
                    }
                });
    }

    /**
     * Asks the server to remind the seller for the tapped order; only a toast follows, and the
     * list is not reloaded.
     */
    private void initOrderRemind(InfoOrderListIndex bean) {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("order_id", bean.getOrder_id());
        new ToolsHttp(context, "http://api.example/Api/order/remind")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonPackage, String jsonData) {
                        super.onJsonData(jsonPackage, jsonData);

                        ToolsToast.showLongToast("已经催促卖家发货了...");

                    }
                });

    }

    /**
     * Deletes by the tapped row's id and reloads the list only after a success response.
     */
    private void initOrderDelete(InfoOrderListIndex bean) {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("order_id",bean.getOrder_id());
        new ToolsHttp(context, "http://api.example/Api/order/delete")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonPackage, String jsonData) {
                        super.onJsonData(jsonPackage, jsonData);

                        ToolsToast.showLongToast("订单删除成功");
                        initOrderListIndex();

                    }
                });

    }

    /**
     * Confirms receipt and reloads the list on a success response. Response code 101002 instead
     * shows the server's message in a confirm dialog; if the user accepts, initOrderReceiveConfirm
     * repeats the request. Other codes are left to the base callback.
     */
    private void initOrderReceive(final InfoOrderListIndex bean) {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("order_id",bean.getOrder_id());
        new ToolsHttp(context, "http://api.example/Api/order/receive")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonPackage, String jsonData) {
                        super.onJsonData(jsonPackage, jsonData);

                        ToolsToast.showLongToast("确认收货成功");
                        initOrderListIndex();
                    }

                    @Override
                    public void onJsonOtherCode(int jsonPackageCode, String jsonError) {
                        super.onJsonOtherCode(jsonPackageCode, jsonError);
                        if (101002 == jsonPackageCode) {


                            ToolsDialog.showSureDialog(context, jsonError, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    initOrderReceiveConfirm(bean);
                                }
                            });
                        }
                    }
                });

    }

    //二次提示 点击确定后再调一次接口
    private void initOrderReceiveConfirm(InfoOrderListIndex bean) {

        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("order_id",bean.getOrder_id());
        // The confirm flag is the only difference from initOrderReceive, and this callback has no
        // 101002 branch, so the user cannot be prompted a second time.
        map.put("confirm", "1");
        new ToolsHttp(context, "http://api.example/Api/order/receive")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonPackage, String jsonData) {
                        super.onJsonData(jsonPackage, jsonData);

                        ToolsToast.showLongToast("确认收货成功");
                        initOrderListIndex();
                    }
                });
    }

    private void startOrderExpress(InfoOrderListIndex bean) {
        // Opens the logistics screen with only the order id and does not wait for a result.
        startActivity(new Intent(this, OrderExpressActivity.class).putExtra("OrderId", bean.getOrder_id()));


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2018 always reloads, whatever the result code. 9937 cancels and reloads only when the
        // dialog returned 8937; any other result from the pay or cancel dialog changes nothing.
        if (2018 == requestCode) {
            initOrderListIndex();
            return;
        }
        if (requestCode == 9937 && resultCode == 8937) {
            initOrderCancel();
            initOrderListIndex();
        }
    }


    @Override
    public void btnFinish(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Only a screen opened with the flag center pops back normally; otherwise it starts
        // MainActivity with wannooData set to 4 and finishes this screen.
        if (TextUtils.equals("center", mFlag)) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(this, MainActivity.class).putExtra("wannooData", 4));
            finish();
        }
    }
}
