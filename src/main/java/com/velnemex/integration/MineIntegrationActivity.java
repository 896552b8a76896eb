/*
 * Shows the points summary screen. onCreate inflates the layout, binds views and tabs, and then
 * requests the totals once. The response fills the current and accumulated points labels. A
 * FragmentPagerAdapter builds two MineIntegrationFragment tabs from titleList, one for income
 * details and one for spending details. Each tab loads its own list from the type it is given.
 */
package com.velnemex.integration;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsMap;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.integra.InfoIntegra;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsStatus;

public class MineIntegrationActivity extends BaseActivity {

    private TextView mTvSurplusJf;
    private TextView mTvSurplusJfTag;
    private TextView mTvTotalJf;
    private TextView mTvTitle;
    /**
     * The tab count and tab titles both come from this array, so adding a title adds a tab and
     * another fragment type.
     */
    private String titleList[] = new String[]{"收入明细", "支出明细"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration);
        ToolsStatus.setStatusTranslucent(this);
        // initView runs first so that the TextViews used by the response callback are assigned
        // before initData starts the request.
        initView();
        initData();
    }

    private void initData() {
        ToolsMap map = new ToolsMap();
        // The summary request always sends type 1, whichever tab is showing.
        map.put("type", "1");
        new ToolsHttp(context, "http://shop.example/Api/jf/index")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String str, String strMd5) {
                        super.onJsonData(str, strMd5);
                        Gson gson = new Gson();
                        // Parses the whole body as one InfoIntegra object.
                        InfoIntegra integra = gson.fromJson(str, InfoIntegra.class);
                        // TextUtils.isEmpty treats null and "" alike, so a missing surplus value
                        // is shown as "0".
                        mTvSurplusJf.setText(TextUtils.isEmpty(integra.getSurplus_jf()) ? "0" : integra.getSurplus_jf());
                        // For example, a total_jf of "350" shows as 累计积分:350, and an empty or null
                        // value shows as 累计积分:0.
                        mTvTotalJf.setText("累计积分:" + (TextUtils.isEmpty(integra.getTotal_jf()) ? "0" : integra.getTotal_jf()));
                    }
                });
    }

    private void initView() {
        mTvSurplusJf = findViewById(R.id.tv_surplus_jf);
        mTvTotalJf = findViewById(R.id.tv_total_jf);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSurplusJfTag = findViewById(R.id.tv_surplus_jf_tag);
        mTvTitle.setText("我的积分");
        mTvSurplusJfTag.setText("当前积分");
        TabLayout mTabLayout = findViewById(R.id.tablayout);
        ViewPager mViewPager = findViewById(R.id.viewpager);
        // Links the tabs to the pager, so the tab labels come from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {//显示内容
                // Position 0 becomes type 1 and position 1 becomes type 2; the fragment sends this
                // value as action_type.
                return MineIntegrationFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                // Two pages, one for each title.
                return titleList.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList[position];//显示头
            }
        });
    }

}
