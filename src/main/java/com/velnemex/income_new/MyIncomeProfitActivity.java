/*
 * Shows the user's profit summary and a paged list of profit items fetched from the income profit
 * endpoint. onCreate builds the views, requests page 1 as a refresh, then attaches the
 * pull-to-refresh and load-more listener, which reuses initData with the counter held in the page
 * field. Each response is parsed with Gson. A refresh fills the header totals, wires the withdraw
 * and withdraw-record buttons and replaces the list, while a load appends to it. The adapter is
 * always handed the whole accumulated list, which this activity owns.
 */
package com.velnemex.income_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socks.library.KLog;
import com.velnemex.activity.index.View.Income.IncomeWithdrawalActivity;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.income_new.adapter.AdapterIncomeProfit;
import com.velnemex.info.income.InfoIncomeProfit;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIncomeProfitActivity extends BaseActivity {

    /**
     * Accumulates items across pages and is cleared only when a refresh response arrives, so it
     * matches what the adapter shows.
     */
    private List<InfoIncomeProfit.ProfitItemsBean> mProfitItemsBeans = new ArrayList<>();
    private AdapterIncomeProfit mAdapterIncomeProfit;
    private XRecyclerView mXRecyclerView;
    /**
     * Next page to request on load more; reset to 1 on pull-to-refresh and incremented before each
     * load request.
     */
    private int page = 1;
    private TextView mTvWithdraw;
    private TextView mBtnWithdraw;
    private TextView mBtnWithdrawRecode;
    private TextView mTTotal;
    private TextView mMTotal;
    private TextView mYTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        ToolsStatus.setStatusTranslucent(this);
        initView();
        // The first request is made as a refresh so that the header totals and the buttons get
        // filled, not only the list.
        initData(1, "REFRESH");
        setListener();
    }

    private void setListener() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(1, "REFRESH");
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so after the initial refresh the first load asks
                // for page 2.
                page++;
                initData(page, "LOAD");
            }
        });

    }

    /**
     * The page parameter shadows the field, so this method never changes the counter. Only the
     * exact string "REFRESH" replaces the data; any other method string is handled as a load.
     */
    private void initData(int page, final String method) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/income/profit")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        KLog.e("onJsonData+jf" + json);
                        // The list getter is used below without a null check, so each response is
                        // expected to carry the profit item array.
                        InfoIncomeProfit jf = new Gson().fromJson(json, InfoIncomeProfit.class);
                        if (TextUtils.equals("REFRESH", method)) {
                            //首先清空数据源，然后加入新数据
                            setProfitData(jf);
                            // Clearing before addAll drops pages loaded earlier, so after a
                            // refresh the list holds page 1 only.
                            mProfitItemsBeans.clear();
                            mProfitItemsBeans.addAll(jf.getProfit_items());
                            mXRecyclerView.refreshComplete();
                        } else {
                            //加载更多数据
                            if (jf.getProfit_items().size() < 11) {
                                // A page with fewer than 11 items is taken as the last one: 10
                                // items switches the footer to its no-more state, while 11 or more
                                // only ends the loading state.
                                mXRecyclerView.setNoMore(true);
                            } else {
                                mXRecyclerView.loadMoreComplete();
                            }
                            mProfitItemsBeans.addAll(jf.getProfit_items());
                        }
                        // Both branches pass the same list instance, so the adapter gets either
                        // the replaced or the appended content.
                        mAdapterIncomeProfit.setData(mProfitItemsBeans);
                    }
                });
    }



    /**
     * Called only from the refresh branch, so the totals and both buttons stay unset until the
     * first refresh response arrives. Each call replaces the click listeners set by the previous
     * one.
     */
    private void setProfitData(InfoIncomeProfit jf) {
        mTvWithdraw.setText(jf.getWithdraw());
        mTTotal.setText(jf.getT_total());
        mYTotal.setText(jf.getY_total());
        mMTotal.setText(jf.getM_total());

        //提现
        mBtnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyIncomeProfitActivity.this, IncomeWithdrawalActivity.class);
                // The withdrawal screen is started with the type and ID extras both set to "1",
                // and these are the only data passed to it.
                intent.putExtra("type", "1");
                intent.putExtra("ID", "1");
                startActivity(intent);
            }
        });

        //提现记录
        mBtnWithdrawRecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyIncomeProfitActivity.this, IncomeRecordListActivity.class));
            }
        });
    }

    /**
     * Must run before initData and setListener, because both use the recycler view and the adapter
     * assigned here.
     */
    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerview);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterIncomeProfit = new AdapterIncomeProfit(this);
        mXRecyclerView.setAdapter(mAdapterIncomeProfit);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The first hint shows while a page loads; the second replaces it once setNoMore(true) has
        // been called.
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");

        mTvWithdraw = (TextView) findViewById(R.id.tv_withdraw);
        mBtnWithdraw = (TextView) findViewById(R.id.btn_withdraw);
        mBtnWithdrawRecode = (TextView) findViewById(R.id.btn_withdraw_recode);

        mTTotal = (TextView) findViewById(R.id.t_total);
        mMTotal = (TextView) findViewById(R.id.m_total);
        mYTotal = (TextView) findViewById(R.id.y_total);
    }
}
