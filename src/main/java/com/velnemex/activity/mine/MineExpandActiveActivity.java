/*
 * Shows a list of activities fetched from the server in one request, with no paging. onCreate
 * builds the RecyclerView and its adapter before starting the request, so the response callback
 * can pass the parsed list straight to mAdapter. onResume and onPause forward the lifecycle to the
 * Tools analytics hooks.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterMineExpandActive;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.info.InfoMineExpandActive;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 精选活动
 */
public class MineExpandActiveActivity extends BaseActivity {

    private Context context;
    private AdapterMineExpandActive mAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_expand_active);
        context = this;

        // initView must run first: the request callback calls mAdapter.setData, and mAdapter is
        // only created in initView.
        initView();
        initData();
    }

    /***********************************************************/
    /*********************** 网络访问 ***************************/
    /***********************************************************/
    private void initData() {
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/activity_list").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String response, String info) {
                super.onJsonData(response, info);

                try {
                    Gson gson = new Gson();
                    // The whole response body must be a JSON array of items. Any Gson parse
                    // failure is caught below and routed to the callback's own onJsonError.
                    ArrayList<InfoMineExpandActive> list = gson.fromJson(response, new TypeToken<ArrayList<InfoMineExpandActive>>() {
                    }.getType());

                    // Replaces the adapter's data with the full list; there is no later page to
                    // append.
                    mAdapter.setData(list);
                } catch (Exception ex) {
                    onJsonError(ex);
                }
            }
        });
    }

    /***************************************/
    /*******************init****************/
    /***************************************/
    private void initView() {
        setTitleText("精选活动");

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new AdapterMineExpandActive();
        mRecycler.setAdapter(mAdapter);
    }
}
