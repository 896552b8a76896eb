/*
 * Lists trades page by page for a chosen month, with pull-to-refresh and load-more. initData posts
 * the month and page to the trade-list endpoint and acts on its action argument. It either
 * replaces the list, updates the total and empty hint and ends the refresh, or appends a page and
 * ends loading. The loading listener and the month picker both drive initData and reset or advance
 * the page field. The adapter gets the whole accumulated list after each response.
 */
package com.velnemex.fulinm;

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
import com.velnemex.fulinm.adapter.AdapterDealEnquiry;
import com.velnemex.fulinm.info.InfoDeal;
import com.velnemex.micromall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlmDealEnquiryActivity extends BaseActivity {

    private TextView mTvChooseTime;
    /**
     * Month filter as year-month text. It stays empty until a month is picked and is sent as it is
     * in every request.
     */
    private String mFormat = "";
    private AdapterDealEnquiry mAdapterDeal;
    private TextView mTvProfit;
    private XRecyclerView mXRecyclerView;
    /**
     * Next page for load-more, reset to 1 on refresh or month change. Inside initData its own page
     * parameter hides this field.
     */
    private int page = 1;
    /**
     * Rows accumulated across pages: refresh clears it and load-more appends.
     */
    private List<InfoDeal.ListBean> mListsBeans = new ArrayList<>();
    private TextView mTvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_deal_enquiry);

        setTitleText("交易查询");
        initView();
        // First load, made before the listener is set, with the still-empty month.
        initData(1, "REFRESH", mFormat);
        setListener();
    }

    /**
     * action is "REFRESH" or "LOAD"; any text other than "REFRESH" takes the append path.
     */
    private void initData(final int page, final String action, final String format) {
        Map map = new HashMap();
        map.put("month", format);
        map.put("page", page + "");
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/flm/trade_list")
                .setMap(map)
                .startFlm(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        KLog.e("onJsonData+jf" + json);

                        Gson gson = new Gson();
                        InfoDeal infoDeal = gson.fromJson(json, InfoDeal.class);
                        // On refresh, the total label and the empty hint follow the fresh first
                        // page only.
                        if (TextUtils.equals("REFRESH", action)) {
                            mListsBeans.clear();
                            mListsBeans.addAll(infoDeal.getList());

                            mTvProfit.setText("总交易额¥ " + infoDeal.getTotal_amount());
                            if (mListsBeans.size() > 0) {
                                mTvEmpty.setVisibility(View.GONE);
                            }else {
                                mTvEmpty.setVisibility(View.VISIBLE);
                            }
                            mXRecyclerView.refreshComplete();
                        } else {
                            // A page with fewer than 11 rows is taken as the last one. For
                            // example, 7 rows turn on the no-more footer, while 11 or more only
                            // end the loading state. The rows are appended either way.
                            if (infoDeal.getList().size() < 11) {
                                mXRecyclerView.setNoMore(true);
                            } else {
                                mXRecyclerView.loadMoreComplete();
                            }
                            mListsBeans.addAll(infoDeal.getList());
                        }
                        mAdapterDeal.setData(mListsBeans);
                    }
                });
    }

    private void setListener() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(1, "REFRESH", mFormat);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request: after two load-mores, the third one asks for page
                // 4.
                page++;
                initData(page, "LOAD", mFormat);
            }
        });

        mTvChooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate();
            }
        });
    }

    private void showDate() {
        TimePickerView timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The pattern gives a four-digit year, a dash and a two-digit month, so month 3
                // comes out as 03.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                String format = simpleDateFormat.format(date);

                mFormat = format;

                mTvChooseTime.setText(mFormat);
                //时间改变的话 重新把数据刷新一下
                page = 1;
                // Same reset as onRefresh, but with the newly picked month.
                initData(1, "REFRESH", mFormat);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH)
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(com.galsara.sdk.R.color.white)
                .setLineSpacingMultiplier(1.0f)
                .setContentSize(20)
                .build();

        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current month rather than the last one chosen.
        timePickerView.setDate(calendar);
        timePickerView.show();
    }

    private void initView() {
        mTvChooseTime = (TextView) findViewById(R.id.tv_time);
        mTvProfit = (TextView) findViewById(R.id.tv_profit);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerview);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterDeal = new AdapterDealEnquiry(this);
        mXRecyclerView.setAdapter(mAdapterDeal);

        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Footer texts for the loading state and for the no-more state turned on by setNoMore.
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");
    }
}
