/*
 * Daily sign-in screen that fetches the user's sign-in status, shows it on the sign button and
 * fills a horizontal day strip and a block list from the reply. Tapping the button posts a sign-in
 * request; on reply it reloads the status and shows a SignDialog with the points returned.
 * Pull-to-refresh and the sign-in reply both go through initData, the one path that updates the
 * button text and both adapters. The points-detail link opens another activity by class name.
 */
package com.velnemex.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.diymine.customviews.FullyLinearLayoutManager;
import com.velnemex.micromall.R;
import com.velnemex.sign.adapter.SignBlockAdapter;
import com.velnemex.sign.adapter.SignDayAdapter;
import com.velnemex.sign.info.InfoSign;
import com.velnemex.sign.info.InfoSignIn;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:签到页面
 */
public class SignMallActivity extends BaseActivity {

    private TextView mTvSign, mTvJfDetail;
    private SignDayAdapter mDayAdapter;
    private SignBlockAdapter mBlockAdapter;

    /**
     * Kept so showDialog can skip opening a second dialog while one is still showing.
     */
    private SignDialog mSignDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_mall);
        initData();
        initView();
        setListener();
    }

    private void setListener(){
        mTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        mTvJfDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target is named by a string, so renaming that class is not caught at compile
                // time.
                intent.setClassName(SignMallActivity.this, "com.velnemex.integration.MineIntegrationMallDetailActivity");
                startActivity(intent);
            }
        });

    }

    /**
     * Sends only the stored token (empty string if none); the reply is parsed into InfoSignIn,
     * whose points value feeds the dialog.
     */
    private void signIn() {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        new ToolsHttp(context, "https://api.shop.example/Api/user/signin")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        InfoSignIn infoSignIn = new Gson().fromJson(json, InfoSignIn.class);
                        // Status is reloaded so the button text and day strip reflect the new
                        // sign-in.
                        initData();
                        showDialog(infoSignIn);
                    }
                });
    }

    private void showDialog(InfoSignIn info){
        // A reply that arrives while the dialog is open is dropped here, so this screen shows at
        // most one sign-in dialog at a time.
        if (mSignDialog != null && mSignDialog.isShowing()){
            return;
        }
        mSignDialog = new SignDialog(this, info.getJf());
        mSignDialog.show();
    }

    private void initData(){
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        new ToolsHttp( context, "https://api.shop.example/Api/user/sign" )
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        InfoSign infoSign = new Gson().fromJson(json, InfoSign.class);
                        // A signed-in user sees the consecutive-day count, e.g. count 3 puts 3
                        // into the streak text; otherwise the button shows the claim-points
                        // prompt.
                        if (infoSign.isSigned()){
                            mTvSign.setText("已连续签到" +infoSign.getCount()+"天");
                        }else{
                            mTvSign.setText("签到领积分");
                        }
                        // Both adapters are given the reply's lists on every load.
                        mDayAdapter.setData(infoSign.getDays());
                        mBlockAdapter.setData(infoSign.getBlocks());

                    }
                });

    }


    private void initView() {
        setTitleText("每日签到");
        mTvSign = findViewById(R.id.tv_sign);
        mTvJfDetail = findViewById(R.id.tv_jf_detail);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(com.example.kotilnbase.R.color.wannoo_theme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        initRecyclerDay();
        initRecyclerGoods();

    }

    private void initRecyclerGoods() {
        RecyclerView recyclerView = findViewById(R.id.recyclerBlock);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mBlockAdapter = new SignBlockAdapter(this);
        recyclerView.setAdapter(mBlockAdapter);
    }

    private void initRecyclerDay() {
        RecyclerView recyclerView = findViewById(R.id.recycler_sign);
        // Horizontal scrolling is turned off, so the day strip is a fixed row the user cannot
        // swipe through.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is disabled so the strip takes no part in the parent's scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
        mDayAdapter = new SignDayAdapter(this);
        recyclerView.setAdapter(mDayAdapter);

    }
}
