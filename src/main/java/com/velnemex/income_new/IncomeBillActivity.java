/*
 * Paged bill list screen with a summary line, a type filter drop-down and a month picker. Each
 * fetch goes through initData, which posts the page, type id and month and either replaces the
 * list on a refresh or appends on a load-more. A refresh response also rewrites the summary and
 * rebuilds the type drop-down from the returned types. Changing the type or the month resets to
 * page one through the same refresh path, so the filters in the fields always apply to later
 * requests.
 */
package com.velnemex.income_new;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.income_new.adapter.AdapterIncomeBill;
import com.velnemex.income_new.adapter.ITListener;
import com.velnemex.info.income.InfoIncomeBill;
import com.velnemex.micromall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1.账单
 */
public class IncomeBillActivity extends BaseActivity {

    private XRecyclerView mXRecyclerView;
    private AdapterIncomeBill mAdapterIncomeBill;
    /**
     * Next page for load-more; onLoadMore increments it before requesting, and any refresh sets it
     * back to 1.
     */
    private int page = 1;
    private List<InfoIncomeBill.ListsBean> mListsBeans = new ArrayList<>();
    private TextView mTvMonth;
    private TextView mTvBillType;
    private TextView mTvProfit;
    private LinearLayout mTypeParent;
    private PopIncomeType mDialogIncomeType;

    /**
     * Month filter in year-month form; it stays empty until a month is picked, so earlier requests
     * send an empty month value.
     */
    private String mFormat = "";
    private int mBillTypeID = 0;
    /**
     * Index of the selected type, handed to the drop-down so it can show the current choice.
     */
    private int mCurrentPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_bill);
        initView();
        initData(1, "REFRESH", mBillTypeID, mFormat);
        setListener();

    }

    /**
     * The page parameter, not the field, goes into the request; on a refresh the field is reset
     * alongside so a later load-more continues from page 2.
     */
    private void initData(int page, final String type, int billType, String month) {
        // 刷新时从第一页重新计数
        if (TextUtils.equals("REFRESH", type)) {
            this.page = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", billType + "");
        map.put("month", month);
        map.put("page", page + "");

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/income/bill")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        KLog.e("onJsonData+jf" + json);
                        InfoIncomeBill mInfoIncomeBill = new Gson().fromJson(json, InfoIncomeBill.class);
                        // Only a refresh clears the list and updates the summary and type
                        // drop-down. Load-more responses only append.
                        if (TextUtils.equals("REFRESH", type)) {
                            mListsBeans.clear();
                            mListsBeans.addAll(mInfoIncomeBill.getLists());
                            setBillInfo(mInfoIncomeBill);
                            mXRecyclerView.refreshComplete();
                        } else {
                            mXRecyclerView.loadMoreComplete();
                            // A page with fewer than 11 items is taken as the last one, so the
                            // footer switches to its no-more hint and further load-more stops.
                            if (mInfoIncomeBill.getLists().size() < 11) {
                                mXRecyclerView.setNoMore(true);
                            }
                            mListsBeans.addAll(mInfoIncomeBill.getLists());
                        }
                        // The whole accumulated list is handed to the adapter after each response,
                        // whether refreshed or appended.
                        mAdapterIncomeBill.setData(mListsBeans);
                    }
                });

    }

    private void setBillInfo(InfoIncomeBill mInfoIncomeBill) {
        mTvProfit.setText("支出¥ " + mInfoIncomeBill.getExpend() + " | 收入¥ " + mInfoIncomeBill.getIncome());
        final List<InfoIncomeBill.TypesBean> types = mInfoIncomeBill.getTypes();
        // The listener is replaced on each refresh, so the drop-down always uses the type list
        // from the latest response.
        mTvBillType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new drop-down is built only when none exists or the previous one is closed, so
                // repeated taps don't stack popups.
                if (mDialogIncomeType == null || !mDialogIncomeType.isShowing()) {
                    mDialogIncomeType = new PopIncomeType(IncomeBillActivity.this, types, mCurrentPos, new ITListener() {
                        @Override
                        public void itemListener(int position) {
                            // Choosing a type records its index, label and id, then refreshes from
                            // page one with the current month.
                            mCurrentPos = position;
                            mTvBillType.setText(types.get(position).getName());
                            mBillTypeID = types.get(position).getId();
                            initData(1, "REFRESH", mBillTypeID, mFormat);
                        }
                    });
                    mDialogIncomeType.showAsDropDown(mTypeParent);
                }

            }
        });
    }

    private void initView() {
        setTitleText("账单");
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mTvBillType = (TextView) findViewById(R.id.tv_bill_type);
        mTvProfit = (TextView) findViewById(R.id.tv_profit);
        mTypeParent = (LinearLayout) findViewById(R.id.type_parent);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerview);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterIncomeBill = new AdapterIncomeBill(this);
        mXRecyclerView.setAdapter(mAdapterIncomeBill);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");

    }

    private void setListener() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(1, "REFRESH", mBillTypeID, mFormat);
            }

            @Override
            public void onLoadMore() {
                page++;
                initData(page, "LOAD", mBillTypeID, mFormat);
            }
        });
        mTvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate();

            }
        });
    }

    private void showDate() {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formats the picked date as a four-digit year, a hyphen and a two-digit month;
                // this string is both the label and the month filter for the refresh that follows.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                mFormat = format.format(date);
                mTvMonth.setText(mFormat);
                initData(1, "REFRESH", mBillTypeID, mFormat);

            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(com.galsara.sdk.R.color.white)
                .setLineSpacingMultiplier(1.0f)
                .setContentSize(20)
                .build();

        pvTime.setDate(Calendar.getInstance());//弹出时选中当前时间
        pvTime.show();
    }
}
