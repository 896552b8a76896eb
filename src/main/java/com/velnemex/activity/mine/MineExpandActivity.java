/*
 * Hosts MineExpandFragment as a standalone screen in the R.id.frame container, and forwards
 * onResume and onPause to the Tools analytics hooks. The fragment detects this host activity and
 * switches to its standalone title bar.
 */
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

    /**
     * Only assigned in onCreate; nothing else in this class reads it.
     */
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
        // After recreation, the fragment manager has already restored the fragment into
        // R.id.frame. Returning here keeps a second copy from stacking on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.frame) != null) {
            return;
        }
        MineExpandFragment fragment = new MineExpandFragment();
        // Runs on every onCreate, but adds a new fragment instance only when the
        // fragment manager has not restored an earlier one.
        getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).commit();
    }
}
