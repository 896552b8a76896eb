/*
 * Paged withdrawal record list fetched one page at a time. The first load and each pull-to-refresh
 * request page one and replace the list, and each load-more raises the page counter and appends
 * the returned items. Parsing runs inside a try block, so any exception goes to onJsonError
 * instead of reaching the list.
 */
package com.velnemex.income_new;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.adapter.AdapterIncomeList;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.income.InfoIncomeList;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1.提现列表
 */
public class IncomeRecordListActivity extends BaseActivity {

    private XRecyclerView mXRecyclerView;
    private AdapterIncomeList mAdapterIncomeList;
    /**
     * Page counter for load-more, set back to 1 whenever a refresh is requested.
     */
    private int page = 1;
    private List<InfoIncomeList.ListsBean> mListsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_income_list);
        initView();
        initData(1,"REFRESH");
        setListener();

    }

    private void setListener() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(1,"REFRESH");
            }

            @Override
            public void onLoadMore() {
                page++;
                initData(page,"LOAD");
            }
        });
    }

    /**
     * The request carries only the page number; the type string chooses between replacing and
     * appending the list when the response arrives.
     */
    private void initData(int page, final String type) {
        // 刷新时从第一页重新计数
        if (TextUtils.equals("REFRESH", type)) {
            this.page = 1;
        }
        Map<String,String> map =new HashMap<>();
        map.put("page",page+"");
        new ToolsHttp(IncomeRecordListActivity.this, "https://app.shop.example/index.php/rrg/income/wdlist")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        try {
                            InfoIncomeList mInfoIncomeList = new Gson().fromJson(json, InfoIncomeList.class);
                            // A refresh clears the old items before adding page one and ends the
                            // pull-to-refresh indicator.
                            if (TextUtils.equals("REFRESH",type)){
                                mListsBeans.clear();
                                mListsBeans.addAll(mInfoIncomeList.getLists());
                               mXRecyclerView.refreshComplete();
                            }else {
                                // Fewer than 11 items marks the last page and switches the footer
                                // to its no-more hint. A full page ends the loading state so the
                                // next scroll can ask for the following page.
                                if (mInfoIncomeList.getLists().size()<11){
                                    mXRecyclerView.setNoMore(true);
                                } else {
                                    mXRecyclerView.loadMoreComplete();
                                }
                                mListsBeans.addAll(mInfoIncomeList.getLists());
                            }
                            // The adapter receives the full accumulated list each time, not only
                            // the newest page.
                            mAdapterIncomeList.setData(mListsBeans);
                        } catch (Exception e) {
                            // Parse and data errors are passed to the base error handler, and the
                            // list is left as it was.
                            onJsonError(e);
                        }

                    }
                });
    }

    private void initView() {
        setTitleText("提现记录");
        mXRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        // A vertical linear layout gives one record per row; the footer hints shown during
        // load-more and after the last page are set just below.
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterIncomeList = new AdapterIncomeList(this);
        mXRecyclerView.setAdapter(mAdapterIncomeList);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");

    }
}
