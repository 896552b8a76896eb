/*
 * Lists the repayment plan details for the card number in the intent extra "data", optionally
 * narrowed to the plan number in "planNo". initData posts the card number, the optional plan
 * number and page to the plan-detail endpoint. Page 1 replaces the adapter data; later pages
 * append and report their progress in the list footer. A scroll that reaches the last row of the
 * loaded pages advances page. A footer click retries the current page, and a swipe resets to page
 * 1.
 */
package com.velnemex.repayment.plan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.R;
import com.velnemex.repayment.adapter.AdapterCreditPlanLook;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.info.InfoCreditPlanLook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 信用卡——首页——查看计划
 */
public class CreditPlanLookActivity extends BaseActivity {
    /**
     * Required; when empty, a hint dialog closes the screen, and no views or requests are set up.
     */
    private String cardNumber;
    private String planNo;
    /**
     * Page to request next, starting at 1; page 1 replaces the list, shows a progress dialog and
     * uses the default error handling.
     */
    private int page = 1;
    private AdapterCreditPlanLook mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_plan_look);

        Intent intent = getIntent();
        cardNumber = intent.getStringExtra("data");
        planNo = intent.getStringExtra("planNo");

        if (TextUtils.isEmpty(cardNumber)) {
            // 提示返回上一页
            ToolsDialog.showHintDialog(context, "数据出错!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            return;
        }
        initView();
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("acc_no", cardNumber);
        // plan_no is sent only when a plan number was passed in.
        if (!TextUtils.isEmpty(planNo)) {
            map.put("plan_no", planNo); // 计划订单号
        }
        map.put("page", "" + page);

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/repay/plan_detail")
                .setMap(map).setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String data) {
                        try {
                            ArrayList<InfoCreditPlanLook> infos = new Gson().fromJson(json,
                                    new TypeToken<ArrayList<InfoCreditPlanLook>>() {
                                    }.getType());

                            // The first page sets an empty-list message when nothing came back.
                            // Later pages append with mode 0 when exactly ten items arrived, and
                            // mode 2 otherwise.
                            if (1 == page) {
                                mAdapter.setData(infos, infos.isEmpty() ? "没有计划数据" : "");
                            } else {
                                mAdapter.addData(infos, 10 == infos.size() ? 0 : 2
                                );
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Only later pages show the footer's loading text; page 1 relies on the
                        // progress dialog.
                        if (1 != page)
                            mAdapter.setFootMode(1, "玩命加载中…");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The three failure hooks pass page 1 to the base handling. Later pages
                        // only switch the footer to mode 4, or to mode 3 with a message.
                        if (1 == page)
                            super.onError(call, e, id);
                        else
                            mAdapter.setFootMode(4, "");
                    }

                    @Override
                    public void onJsonOtherCode(int code, String msg) {
                        if (1 == page)
                            super.onJsonOtherCode(code, msg);
                        else
                            mAdapter.setFootMode(3, msg);
                    }

                    @Override
                    public void onJsonError(Exception e) {
                        if (1 == page)
                            super.onJsonError(e);
                        else
                            mAdapter.setFootMode(3, "数据解析异常");
                    }
                });
    }

    private void initView() {
        setTitleText("计划明细预览"); //标题

            /* 列表 */
        mAdapter = new AdapterCreditPlanLook();
        // A footer click requests the same page again, because page is not changed here.
        mAdapter.setOnItemClickListener(new AdapterCreditPlanLook.OnItemClickListener() {
            @Override
            public void onFootClick() {
                // 加载更多数据
                initData();
            }
        });

        // 刷新
        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_credit_plan_look_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right after the request starts, not when the response
                // arrives.
                page = 1;
                initData();
                mSwipe.setRefreshing(false);
            }
        });
        // RecyclerView
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.wannoo_credit_plan_look_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见view的位置
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position is the final row of the loaded pages. On
                // page 1 with ten rows, position 9 gives 9 + 1 == 1 * 10, so page becomes 2.
                // Incrementing first means the next request needs position 19.
                if (lastItemPosition + 1 == page * 10) {
                    page++;
                    initData(); // 开始加载
                }
            }
        });
    }
}
