/*
 * Shows a screen with a pull-to-refresh list and an empty-state view, and reports page resume and
 * pause to MobclickAgent analytics. onCreate sets the layout, looks up the views and then shows
 * the empty-state view; no data is loaded, and a pull-to-refresh ends at once.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 百宝箱
 */
public class MineMsgTreasureActivity extends BaseActivity {

    private Context context;

    private SwipeRefreshLayout mSwip;
    private ListView mListview;
    private View textNull;

    /***********************************************************************************************
     *
     * ------------------------------------------------- 系统入口
     *
     **********************************************************************************************/

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics session for this screen opens and
        // closes with the Activity's visible lifetime.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_msg_treasure);
        setStatusColor2();
        context = this;

        // initView must run first, because initData reads textNull, which stays null until
        // initView assigns it.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        textNull.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        textNull = findViewById(R.id.mine_msg_treasure_null);
        mSwip = (SwipeRefreshLayout) findViewById(R.id.mine_msg_treasure_swipe);
        mSwip.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        mSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the spinner straight away; nothing is fetched, so the list and the empty
                // view stay as they are.
                mSwip.setRefreshing(false);
            }
        });
        mListview = (ListView) findViewById(R.id.mine_msg_treasure_listview);
    }
}
