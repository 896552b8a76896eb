/*
 * Shows invite earnings: a header with a remark, an invitee count and a total amount, above a
 * paged list of income entries from the income endpoint. A refresh requests page 1, replaces the
 * list and updates the header. Load-more advances page and appends the returned rows. A withdraw
 * button opens the withdrawal screen.
 */
package com.velnemex.invite;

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
import com.velnemex.info.income.InfoInviteProfit;
import com.velnemex.invite.adapter.AdapterInviteProfit;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteProfitActivity extends BaseActivity {

    private XRecyclerView mXRecyclerView;
    private AdapterInviteProfit mAdapterInviteProfit;
    /**
     * The last page requested. onRefresh resets it to 1 and onLoadMore increments it before each
     * request.
     */
    private int page = 1;
    private TextView mTvProfitTip ,mTvChildQTY ,mTvTotalAmount ,mBtnWithdraw;
    /**
     * Rows gathered across all loaded pages. The adapter receives the whole list after every
     * response.
     */
    private List<InfoInviteProfit.ListBean> mProfitList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_profit);
        initView();
        initData(1,"REFRESH");
        setListener();
    }

    private void initView() {
        setTitleText("邀请收益");
        //找到控件
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerview);
        //设置布局管理器
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //创建适配器
        mAdapterInviteProfit = new AdapterInviteProfit(InviteProfitActivity.this);
        //设置适配器
        mXRecyclerView.setAdapter(mAdapterInviteProfit);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");

        mTvProfitTip  =findViewById(R.id.tv_profit_tip);
        mTvChildQTY  =findViewById(R.id.tv_child_qty);
        mTvTotalAmount  =findViewById(R.id.tv_total_amount);
        mBtnWithdraw = findViewById(R.id.btn_withdraw);
    }

    private void initData(final int page, final String type) {

        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/invite/income")
                .setMap(map).start(new ToolsHttpCallback() {

            @Override
            public void onJsonData(String jsonData, String msg) {
                super.onJsonData(jsonData, msg);

                KLog.e("onJsonData+jf" + jsonData);

                Gson mGson = new Gson();
                InfoInviteProfit infoIncome = mGson.fromJson(jsonData, InfoInviteProfit.class);
                // Only a refresh updates the header fields and clears the old rows before adding
                // the new ones.
                if (TextUtils.equals("REFRESH", type)) { // 刷新
                    setProfitData(infoIncome);
                    mProfitList.clear();
                    mProfitList.addAll(infoIncome.getList());
                    mXRecyclerView.refreshComplete();
                } else { // 加载
                    mXRecyclerView.loadMoreComplete();
                    // A page with fewer than 11 rows counts as the last. For example, 11 rows
                    // keeps load-more enabled, while 10 rows turns on the no-more footer.
                    if (infoIncome.getList().size() < 11) {
                        mXRecyclerView.setNoMore(true);
                    }
                    mProfitList.addAll(infoIncome.getList());
                }
                // The adapter is always given the full accumulated list, never just the new page.
                mAdapterInviteProfit.setData(mProfitList);

            }
        });
    }

    private void setProfitData(InfoInviteProfit infoIncome) {

        mTvProfitTip.setText(infoIncome.getRemark());
        mTvChildQTY.setText(infoIncome.getChild_qty());
        mTvTotalAmount.setText(infoIncome.getTotal_amount());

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
                page++;
                initData(page, "LOAD");
            }
        });

        mBtnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the withdrawal screen with the fixed extras "type" set to "2" and "ID" set
                // to "5".
                Intent  intent = new Intent(InviteProfitActivity.this ,IncomeWithdrawalActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("ID","5");
                startActivity(intent);
            }
        });
    }

}
