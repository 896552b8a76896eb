package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

/**
 * 推广赚钱
 */
public class MineExpandActivity extends BaseActivity {

    private Context context;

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
        setContentView(R.layout.activity_mine_expand);
        context = this;

        initView();
    }

    //*****************************************************//
    //*********** 初始化 **********************************//
    //*****************************************************//
    private void initView() {
        MineExpandFragment fragment = new MineExpandFragment();
        // Runs on every onCreate, so a recreated activity adds a new fragment instance even if the
        // fragment manager restored an earlier one.
        getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).commit();
    }
}
