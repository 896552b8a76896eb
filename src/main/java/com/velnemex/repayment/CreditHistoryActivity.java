/*
 * Lists the user's past repayment plans ten per page and loads more as the list is scrolled to its
 * end. The page field drives every request. Page 1 replaces the list and uses the screen's own
 * progress and error handling. Later pages are appended and report loading, end and failure states
 * through the adapter's footer. The scroll listener and the footer's retry both call initData with
 * the current page, pull to refresh resets page to 1, and tapping a row opens that plan with its
 * card number and plan number.
 */
package com.velnemex.repayment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.repayment.adapter.AdapterCreditHistory;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.info.InfoCreditHistory;
import com.velnemex.repayment.plan.CreditPlanLookActivity;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class CreditHistoryActivity extends BaseActivity {

    private AdapterCreditHistory mAdapter;

    /**
     * Page index starting at 1; it is advanced before the request for that page is made.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_history);

        initView();

        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");

        new ToolsHttp(context, "https://app.repay.example/index.php/rrg/repay/plan_log")
                .setMap(map)
                .setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (page != 1) {
                            // Footer mode 1 shows a loading text while a later page is fetched.
                            mAdapter.setFootMode(1, "玩命加载中…");
                        }
                    }

                    @Override
                    public void onJsonData(String data, String msg) {
                        try {
                            ArrayList<InfoCreditHistory> list = new Gson().fromJson(data, new TypeToken<ArrayList<InfoCreditHistory>>() {
                            }.getType());

                            // Page 1 replaces everything and shows the 还没有还款记录 message when the
                            // list is empty.
                            if (page == 1) {
                                String message = list.isEmpty() ? "还没有还款记录" : "";
                                mAdapter.setData(list, message);
                            } else {
                                // A full page of 10 leaves room for more, so the footer gets mode
                                // 0; fewer items mark the end with mode 2. Example: 7 items on
                                // page 3 sets mode 2.
                                int footMode = list.size() == 10 ? 0 : 2;
                                mAdapter.addData(list, footMode);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are split the same way. Page 1 falls back to the base
                        // callback's handling, while later pages show footer mode 4 for a request
                        // error, or mode 3 with a message for another server code or a parse
                        // failure.
                        if (1 == page) {
                            super.onError(call, e, id);
                        } else {
                            mAdapter.setFootMode(4, "");
                        }
                    }

                    @Override
                    public void onJsonOtherCode(int code, String msg) {
                        if (1 == page) {
                            super.onJsonOtherCode(code, msg);
                        } else {
                            mAdapter.setFootMode(3, msg);
                        }
                    }

                    @Override
                    public void onJsonError(Exception e) {
                        if (1 == page) {
                            super.onJsonError(e);
                        } else {
                            mAdapter.setFootMode(3, "数据解析异常");
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("还款记录");

        mAdapter = new AdapterCreditHistory();
        mAdapter.setOnItemClickListener(new AdapterCreditHistory.OnItemClickListener() {
            @Override
            public void onFootClick() {
                // A footer tap retries the current page, because page was already advanced when
                // that page failed.
                initData();
            }

            @Override
            public void onItemClick(int position, InfoCreditHistory info) {
                Intent intent = new Intent(context, CreditPlanLookActivity.class);
                intent.putExtra("data", info.getCb_number());
                intent.putExtra("planNo", info.getPlan_no());
                startActivity(intent);
            }
        });

        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_credit_plan_look_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                page = 1;

                initData();

                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_credit_plan_look_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(mAdapter);

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 计算当前页数是否在滑动到底部。。
                int page = layoutManager.findLastVisibleItemPosition() + 1;
                // The local page is the count of rows up to the last visible one, and it equals
                // the field page times 10 only when the last row of the last loaded page is
                // showing. Example: on page 1 with rows 0 to 9 visible, 9 + 1 equals 10, so page
                // becomes 2 and the next ten are requested. Because the target then moves to 20,
                // further scroll events do not request page 2 again.
                if (page == CreditHistoryActivity.this.page * 10) {
                    CreditHistoryActivity.this.page++;

                    initData();// 滚动到底部获取下一页的数据
                }
            }
        });
    }

}
