/*
 * Shows a paged list of profit detail records for one income type, with a header of month, total
 * and search income and a year-month filter. The income type and the title come from the starting
 * intent. Every request sends the type and the chosen month together with the page number. A
 * refresh resets the page to 1, refills the header and replaces the list; it runs at start, on
 * pull-to-refresh and after a month is picked. A load appends the next page, and the accumulated
 * list, owned here, is passed whole to the adapter after each response.
 */
package com.velnemex.income_new;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.income_new.adapter.AdapterIncomeProfitDetail;
import com.velnemex.info.income.InfoIncomeProfitDetail;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIncomeProfitDetailActivity extends BaseActivity {
    /**
     * Holds every loaded record and is cleared only on refresh responses.
     */
    private List<InfoIncomeProfitDetail.ListsBean> mProfitItemsBeans = new ArrayList<>();
    private AdapterIncomeProfitDetail mAdapterIncomeProfit;
    private TextView mTvMonth;
    private TextView mTvTotal;
    private XRecyclerView mXRecyclerView;
    private int page = 1;//每次加载数据的页数
    private TextView mTvChooseTime;
    private TextView mTvProfit;
    private String mName="收益详情";
    private int mIncomeType;//收益类别
    /**
     * Keeps its initial value until the picker sets it; refresh and load both reuse it, so paging
     * stays within the chosen month.
     */
    private String mFormat="";//所选月份（yyyy-MM）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income_profit_detail);
        // If the intent has no incomeType extra, the default 0 is used and sent as the type
        // parameter.
        mIncomeType = getIntent().getIntExtra("incomeType", 0);
        // Read before initView, which copies mName into the title view; reading it later would
        // leave the title unchanged.
        mName = getIntent().getStringExtra("name");
        ToolsStatus.setStatusTranslucent(this);
        initView();
        initData(1, "REFRESH",mIncomeType,mFormat);
        setListener();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_profit_detail_title);
        tvTitle.setText(mName);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerview);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterIncomeProfit = new AdapterIncomeProfitDetail(this);
        mXRecyclerView.setAdapter(mAdapterIncomeProfit);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");

        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        mTvChooseTime = (TextView) findViewById(R.id.tv_time);
        mTvProfit = (TextView) findViewById(R.id.tv_profit);
    }

    /**
     * The page parameter shadows the field, so callers keep the counter in step themselves. String
     * concatenation turns the type and the month into text, so the map holds only strings.
     */
    private void initData(int page, final String method,int incomeType, String format) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("type", incomeType + "");
        map.put("month", format + "");
        new ToolsHttp(this, "https://app.shop.example/index.php/rrg/income/profit_detail")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        KLog.e("onJsonData+jf" + json);
                        InfoIncomeProfitDetail jf = new Gson().fromJson(json, InfoIncomeProfitDetail.class);
                        if (TextUtils.equals("REFRESH", method)) {
                            //首先清空数据源，然后加入新数据
                            setProfitData(jf);
                            mProfitItemsBeans.clear();
                            mProfitItemsBeans.addAll(jf.getLists());
                            mXRecyclerView.refreshComplete();
                        } else {
                            //加载更多数据
                            mXRecyclerView.loadMoreComplete();
                            // loadMoreComplete always runs first, and setNoMore(true) is added
                            // when fewer than 11 records come back: 7 records ends paging, while
                            // 11 or more leaves load more active.
                            if (jf.getLists().size() < 11) {
                                mXRecyclerView.setNoMore(true);
                            }
                            // Appended after the paging state is set, so the new records join
                            // those already shown.
                            mProfitItemsBeans.addAll(jf.getLists());
                        }
                        mAdapterIncomeProfit.setData(mProfitItemsBeans);
                    }
                });
    }

    /**
     * 封装详情列表头部数据
     */
    private void setProfitData(InfoIncomeProfitDetail jf) {
        // The getter values are shown as received, with the ¥ sign in front and no number
        // formatting. These labels are set only from refresh responses, so a load leaves the
        // header unchanged.
        mTvMonth.setText("本月收益"+" ¥"+jf.getI_month());
        mTvTotal.setText("累计收益"+" ¥"+jf.getI_total());
        mTvProfit.setText("收入"+" ¥"+jf.getI_search());

    }

    private void setListener() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the field makes later loads count from page 2 again.
                page = 1;
                initData(1, "REFRESH", mIncomeType,mFormat);
            }

            @Override
            public void onLoadMore() {
                page++;
                initData(page, "LOAD", mIncomeType,mFormat);
            }
        });

        //时间选择
        mTvChooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap, limited to year and month columns labelled 年
                // and 月.
                TimePickerView timePickerView = new TimePickerView.Builder(MyIncomeProfitDetailActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Formats the pick as a four-digit year, a dash and a two-digit month,
                        // which is the form stored in mFormat and sent as the month parameter.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        mFormat = sdf.format(date);
                        mTvChooseTime.setText(mFormat);
                        // The page is reset before the refresh request, so later loads fetch page
                        // 2 of the new month instead of continuing the old month's count.
                        page = 1;
                        initData(1, "REFRESH", mIncomeType, mFormat);
                    }
                })
                        .setType(TimePickerView.Type.YEAR_MONTH)
                        .setLabel("年", "月", "", "", "", "")
                        .isCenterLabel(false)
                        .setDividerColor(com.galsara.sdk.R.color.white)
                        .setLineSpacingMultiplier(1.0f)
                        .setContentSize(20)
                        .build();
                // The picker opens on the current date each time, not on the last chosen month.
                timePickerView.setDate(Calendar.getInstance());
                timePickerView.show();
            }
        });
    }
}
