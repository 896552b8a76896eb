/*
 * Hosts the store page and the allied business page as two tabs of a ViewPager and remembers when
 * each last loaded data. Each child reports a successful load through its OnDataChangeListener
 * into time0 or time1. Switching tabs or calling mainClick refreshes the shown page only when its
 * time is over an hour old. The shared title buttons are forwarded to whichever page is current,
 * and setIndex chooses the page that is shown and loaded first.
 */
package com.velnemex.store;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velnemex.activity.BaseFragment;
import com.velnemex.utils.ToolsColor;
import com.velnemex.business.BusinessFragment;
import com.velnemex.micromall.R;
import com.velnemex.store.listener.OnDataChangeListener;

import java.util.Calendar;

public class StoreFragment0 extends BaseFragment {

    private Context context;
    private View inflate;

    private ViewPager mPager;

    private BusinessFragment businessFragment;
    private StoreFragment storeFragment;
    /**
     * 0 is the store page; any other value shows and first loads the business page.
     */
    private int index;//设置 显示的 index页
    public void setIndex(int index) {
        Log.e("旧创业", "setIndex" + index);
        this.index = index;
        // Before the view exists only the field is stored, and initView applies it later.
        if (inflate!=null){
            if (mPager!=null){
                mPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        // The children are created once together with the view, so their listeners and first-load
        // flag survive later onCreateView calls.
        if (inflate == null) {
            Log.e("旧创业", "onCreateView");
            inflate = inflater.inflate(R.layout.fragment_store0
                    , container, false);

            storeFragment = new StoreFragment();
            storeFragment.setOnChangeListener(new OnDataChangeListener() {
                @Override
                public void onTimeChange(Fragment fragment, long time) {
                    time0 = time;
                }
            });

            businessFragment = new BusinessFragment();
            businessFragment.setOnChangeListener(new OnDataChangeListener() {
                @Override
                public void onTimeChange(Fragment fragment, long time) {
                    time1 = time;
                }
            });

            initView();

            // Only the page that opens first loads on creation; the other waits for
            // onPageSelected.
            if (1 == index) {
                businessFragment.setFirst(true);
            } else {
                storeFragment.setFirst(true);
            }
        }
        return inflate;
    }

    private void initView() {
        mPager = inflate.findViewById(R.id.pager);
        TabLayout tab = inflate.findViewById(R.id.tab);

        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return storeFragment;
                } else {
                    return businessFragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The adapter can return a fragment the child fragment manager already holds
                // instead of the one from getItem, for example after state restore. The fields
                // switch to that instance and its listener is set again, so times and forwarded
                // clicks reach the page on screen.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0 && fragment != storeFragment) {
                    storeFragment = (StoreFragment) fragment;
                    storeFragment.setOnChangeListener(new OnDataChangeListener() {
                        @Override
                        public void onTimeChange(Fragment fragment, long time) {
                            time0 = time;
                        }
                    });
                } else if (position != 0 && fragment != businessFragment) {
                    businessFragment = (BusinessFragment) fragment;
                    businessFragment.setOnChangeListener(new OnDataChangeListener() {
                        @Override
                        public void onTimeChange(Fragment fragment, long time) {
                            time1 = time;
                        }
                    });
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "创业商铺";
                } else {
                    return "联盟商家";
                }
            }
        });

        View v0 = inflate.findViewById(R.id.title_btn0);
        View v1 = inflate.findViewById(R.id.title_btn1);
        v0.setOnClickListener(titleClick);
        v1.setOnClickListener(titleClick);

        tab.setTabTextColors(ToolsColor.getColor(context, R.color.text_black)
                , ToolsColor.getColor(context, R.color.colorAccentWannoo));
        tab.setSelectedTabIndicatorColor(ToolsColor.getColor(context, R.color.tran));
        tab.setTabGravity(TabLayout.GRAVITY_FILL);
        tab.setTabMode(TabLayout.MODE_FIXED);
        tab.setupWithViewPager(mPager);

        Log.e("旧创业","设置index"+index);
        // The page is set before the page listener is added, so the first page does not trigger
        // refreshData; it loads through setFirst instead.
        mPager.setCurrentItem(index);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("sf0_PageChange", "onPageSelected() called with: position = [" + position + "]");
                // The second title button opens the store page's popup menu, so it is hidden on
                // the business page.
                v1.setVisibility((1 == position) ? View.INVISIBLE : View.VISIBLE);

                refreshData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View.OnClickListener titleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current pager item decides which child handles the click.
            if (1 == mPager.getCurrentItem()) {
                businessFragment.onClick(v);
            } else {
                storeFragment.onClick(v);
            }
        }
    };

    /**
     * These stay zero until a child reports a load, so the first check always refreshes.
     */
    private long time0;//创业商铺 刷新时间
    private long time1;//联盟商家 刷新时间

    /**
     * 超过一小时未刷新时 刷新数据
     */
    private void refreshData(int index) {
        long now = Calendar.getInstance().getTimeInMillis();
        long last = (1 == index) ? time1 : time0;

        // One hour is 1000 * 60 * 60 = 3,600,000 ms: a load reported 3,700,000 ms ago is
        // refreshed, one reported 3,500,000 ms ago is not. The absolute value also forces a
        // refresh when the clock has moved back by more than an hour.
        if (Math.abs(now - last) > (1000 * 60 * 60)) {
            if (1 == index) {
                businessFragment.refreshData();
            } else {
                storeFragment.refreshData();
            }
        }
    }

    /**
     * 主页面 导航 点击 刷新
     */
    public void mainClick() {
        try {
            // Exceptions are ignored, for example when mPager is still null because the view has
            // not been created.
            refreshData(mPager.getCurrentItem());
        } catch (Exception e) {
            ;
        }
    }
}
