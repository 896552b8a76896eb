/*
 * Shows the points detail screen as a ViewPager with two fragment pages, income details and
 * expense details. The pages are tied to a TabLayout that takes its tab labels from titleList.
 * initView builds everything once from onCreate, then schedules setIndicator on the tab bar 100 ms
 * later.
 */
package com.velnemex.integration;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;

public class MineIntegrationMallDetailActivity extends BaseActivity {

    private  TabLayout mTablayout;
    /**
     * This array sets both the page count and the tab labels, so adding an entry adds a page.
     */
    private String[] titleList = {"收入明细", "支出明细"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_integration_mall_detail);
        initView();
    }

    private void initView(){
        setTitleText("积分明细");
         mTablayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(com.galsara.sdk.R.id.viewpager);
        // The tabs are linked before the adapter exists; TabLayout rebuilds its tabs when the
        // ViewPager's adapter is set.
        mTablayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The fragment gets a page number that starts at 1: position 0 gives
                // newInstance(1) and position 1 gives newInstance(2).
                return MineIntegrationFragment.newInstance(position+1);
            }

            @Override
            public int getCount() {
                return titleList.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList[position];
            }
        });


        // 调用方法 在界面上画线
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            setIndicator(mTablayout);
            }
        },100);
    }

}
