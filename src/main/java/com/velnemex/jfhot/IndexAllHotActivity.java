/*
 * Hosts a tabbed pager of hot-goods lists. onCreate takes the level list passed in the intent and
 * inserts an extra "全部" entry with id "0" at the front. initView then binds the TabLayout to a
 * ViewPager whose pages are IndexAllHotFragment instances, one per list entry, each titled from
 * the same list.
 */
package com.velnemex.jfhot;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.socks.library.KLog;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.indexjf.JfLevel;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class IndexAllHotActivity extends BaseActivity {
    private List<JfLevel> mJfLevelList = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_all_hot);
        mJfLevelList = (List<JfLevel>) getIntent().getSerializableExtra("list");
        KLog.e("jfLevelList" + mJfLevelList);
        JfLevel jfLevel = new JfLevel();
        jfLevel.setId("0");
        jfLevel.setTitle("全部");
        // Inserting at index 0 shifts every passed level one tab to the right, so the all-items
        // tab is position 0.
        mJfLevelList.add(0, jfLevel);
        setTitleText("热门推荐");
        initView();
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The fragment receives the tab position, not the level id; position 0 is the
                // inserted all-items tab.
                return IndexAllHotFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return mJfLevelList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return mJfLevelList.get(position).getTitle();
            }
        });
        // setIndicator is posted through a Handler to run 100 ms later rather than inline, after
        // initView has returned and the adapter has been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout);
            }
        }, 100);
    }
}
