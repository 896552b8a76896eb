/*
 * Lists the user's return and exchange orders under two tabs, each mapped to a schedule value
 * ("41" for the first tab, "4" for the second) that is sent to the order index endpoint. Tab
 * changes and the first load go through initData, which fetches page 1 and hands the parsed list
 * to initArray. initArray builds a fresh adapter around that list, wires paging and row clicks,
 * and replaces whatever adapter the list had. Paging shares the page and schedule fields with
 * initData, so a tab switch resets page to 1 before the next request.
 */
package com.velnemex.mallcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.mallcenter.adapter.Buy9580RefundIndexAdapter;
import com.velnemex.mallcenter.info.Buy9580InfoRefundIndex;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Buy9580RefundIndexActivity extends BaseActivity {

    private TabLayout buy9580Tab;
    private RecyclerView buy9580Array;
    /**
     * Order status strings compared against each row's order_status to pick the click action; they
     * match the two schedule values sent for the tabs.
     */
    private static final String SCHEDULE41 = "41";
    private static final String SCHEDULE4 = "4";

    /**
     * Page number of the most recent request for the current tab; it starts at 1 and only
     * loadMoreData increases it.
     */
    private int page = 1;
    /**
     * Schedule filter for the current tab, 41 for the first tab and 4 for the second, sent as a
     * string in every request.
     */
    private int schedule = 41;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_refund_index);
        initView();
    }

    private void initView() {

        buy9580Tab = findViewById(R.id.buy9580_tab);
        buy9580Array = findViewById(R.id.buy9580_array);
        buy9580Tab.addTab(buy9580Tab.newTab().setText("退换货中"));
        buy9580Tab.addTab(buy9580Tab.newTab().setText("已退换货"));
        buy9580Tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 maps to 41 and every other position to 4, so a third tab would
                // also request schedule 4.
                schedule = tab.getPosition() == 0 ? 41 : 4;
                // Reset before fetching so the new tab starts at its first page instead of where
                // the previous tab's paging stopped.
                page = 1;
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initData();

    }

    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("schedule", schedule + "");
        map.put("page", page + "");
        new ToolsHttp(context, "https://api.mall.example/Api/order/index")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        // The response body is expected to be a bare JSON array of rows, parsed
                        // straight into a list of Buy9580InfoRefundIndex.
                        ArrayList<Buy9580InfoRefundIndex> buy9580InfoRefundIndices = new Gson().fromJson(json, new TypeToken<ArrayList<Buy9580InfoRefundIndex>>() {
                        }.getType());
                        initArray(buy9580InfoRefundIndices);
                    }
                });
    }

    private void initArray(ArrayList<Buy9580InfoRefundIndex> refundList) {

        // A new adapter is built for every first-page load, which also resets its load-more state
        // after a tab switch.
        final Buy9580RefundIndexAdapter buy9580RefundIndexAdapter = new Buy9580RefundIndexAdapter(R.layout.buy9580_item_refund_index, refundList);
        buy9580RefundIndexAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // The load-more listener is bound to the RecyclerView, so scrolling to the end calls
        // loadMoreData with this adapter.
        buy9580RefundIndexAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData(buy9580RefundIndexAdapter);
            }
        }, buy9580Array);
        // With false, the scale-in animation plays each time a row scrolls into view, not only the
        // first time.
        buy9580RefundIndexAdapter.isFirstOnly(false);
        buy9580Array.setLayoutManager(new LinearLayoutManager(this));
        buy9580Array.setAdapter(buy9580RefundIndexAdapter);
        buy9580RefundIndexAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Child-view clicks index into the adapter's current data, which includes rows
                // appended by loadMoreData.
                Buy9580InfoRefundIndex item = (Buy9580InfoRefundIndex) adapter.getData().get(position);
                String order_status = item.getOrder_status();
                String order_id = item.getOrder_id();

                // Rows whose status is "41" open the refund detail screen for that order id; rows
                // with "4" only show a toast, and any other status does nothing.
                if (SCHEDULE41.equals(order_status)) {
                    Intent intent = new Intent(Buy9580RefundIndexActivity.this.context, Buy9580RefundDetailActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                } else if (SCHEDULE4.equals(order_status)) {
                    ToolsToast.showLongToast("删除订单");
                }
            }
        });

    }

    private void loadMoreData(final Buy9580RefundIndexAdapter buy9580RefundIndexAdapter) {

        List<Buy9580InfoRefundIndex> data = buy9580RefundIndexAdapter.getData();
        // If page 1 held fewer than 10 rows, the server has no further pages, so paging stops
        // without a request; for example 7 rows on page 1 ends loading at once.
        if (page == 1 && data.size() < 10) {

            buy9580RefundIndexAdapter.loadMoreEnd();
        } else {

            // The page is raised before the request is sent, so the counter moves forward even if
            // that request fails.
            page++;

            Map<String, String> map = new HashMap<>();
            map.put("token", (String) SPUtil.get("jftoken", ""));
            map.put("schedule", schedule + "");
            map.put("page", page + "");

            new ToolsHttp(context, "https://api.mall.example/Api/order/index")
                    .setIsToken(false)
                    .setMap(map)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String json, String msg) {
                            super.onJsonData(json, msg);

                            ArrayList<Buy9580InfoRefundIndex> buyinfo = new Gson().fromJson(json, new TypeToken<ArrayList<Buy9580InfoRefundIndex>>() {
                            }.getType());
                            // Exactly 10 rows means a full page, so more may follow and loading
                            // stays open; fewer rows are appended and loading ends, for example 4
                            // rows on page 3 finishes the list.
                            if (buyinfo.size() == 10) {

                                buy9580RefundIndexAdapter.addData(buyinfo);
                                buy9580RefundIndexAdapter.loadMoreComplete();
                            } else {

                                if (buyinfo.size() >= 0 && buyinfo.size() < 10) {

                                    buy9580RefundIndexAdapter.addData(buyinfo);
                                    buy9580RefundIndexAdapter.loadMoreEnd();
                                }
                            }
                        }
                    });
        }
    }
}
