/*
 * Shows a tabbed pager of coupon goods, with one TaobaoDiscountTuijianFragment per category
 * fetched from the server. init wires the views first and then requests the category index. The
 * response fills two parallel lists of titles and numeric ids, and only after that is the pager
 * adapter built from them. mCurrentPos follows the pager, so the drop-down TabFlowPop opens with
 * the current tab marked, and picking a tab in the pop moves the pager.
 */
package com.velnemex.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.coupon.dialog.TabFlowPop;
import com.velnemex.info.coupon.InfoIndexCoupon;
import com.velnemex.micromall.R;
import com.velnemex.user.search.WannooSearchActivity2;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment {
    /**
     * Index of the tab on screen; updated both by page swipes and by picks made in the pop.
     */
    private int mCurrentPos;
    private TextView mTvSearch;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout mLnTabFlow;
    /**
     * titleList and idList are parallel: entry i of each describes the same category and the same
     * pager page.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Integer> idList = new ArrayList<>();
    private TabFlowPop mPop;
    /**
     * True while the pop is hidden, so a click on the tab-flow strip shows it; the dismiss
     * listener resets it however the pop gets closed.
     */
    private boolean isShow = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void init() {
        initView();
        initData();
    }

    private void initView() {
        mTvSearch = inflate.findViewById(R.id.wannoo_index_top_center_text);
        mLnTabFlow = inflate.findViewById(R.id.ln_tab_flow);
        mTabLayout = inflate.findViewById(R.id.tablayout);
        mViewPager = inflate.findViewById(R.id.viewPager);
        // Linking here means the tab strip takes its labels from the adapter's page titles once
        // setTabData installs that adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mLnTabFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop();
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WannooSearchActivity2.class).putExtra("AC_TYPE", "taobao"));
            }
        });
    }

    private void initPop() {
        // A fresh pop is built on every click, seeded with the current titles and selected
        // position.
        mPop = new TabFlowPop(getActivity(), titleList, mCurrentPos);
        mPop.setListener(new TabFlowPop.ItTabPop() {
            @Override
            public void setTabPosition(int position) {
                mCurrentPos = position;
                mViewPager.setCurrentItem(position);
                mPop.dismiss();
            }
        });
        if (isShow) {
            isShow = false;
            mPop.showAsDropDown(mTabLayout);
        } else {
            isShow = true;
            mPop.dismiss();
        }
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = true;
            }
        });
    }

    private void initData() {
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/tbk/index")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String info) {
                        super.onJsonData(jsonData, info);
                        InfoIndexCoupon data = new Gson().fromJson(jsonData, InfoIndexCoupon.class);
                        setCategory(data);
                        // Order matters: setCategory must refill both lists before setTabData
                        // reads them to build the pages.
                        setTabData();
                    }
                });
    }

    private void setTabData() {
        TaobaoDiscountTuijianFragment taobaoDiscountTuijianFragment;
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        for (int i = 0; i < titleList.size(); i++) {
            // Each page receives its category id and its index; e.g. with ids [3, 7], page 1 is
            // built from id 7 and index 1.
            taobaoDiscountTuijianFragment = TaobaoDiscountTuijianFragment.newInstance(idList.get(i),i);
            adapter.addFragment(taobaoDiscountTuijianFragment, titleList.get(i));
        }
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    private void setCategory(InfoIndexCoupon data) {
        // Both lists are cleared first, so a repeated response replaces the tabs instead of
        // appending to them.
        idList.clear();
        titleList.clear();
        List<InfoIndexCoupon.CategoryBean> dataList = data.getCategory();
        for (int i = 0; i < dataList.size(); i++) {
            titleList.add(dataList.get(i).getTitle());
            // Ids arrive as strings and are parsed here, so each must be a decimal integer or
            // Integer.valueOf throws NumberFormatException.
            idList.add(Integer.valueOf(dataList.get(i).getId()));
        }
    }

    /**
     * Pager adapter holding prebuilt fragments and their titles in two lists kept in step by
     * addFragment; getItem returns the stored instance rather than creating one.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments = new ArrayList<>();
        private List<String> mFragmentTitle = new ArrayList<>();

        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitle.add(title);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitle.get(position);
        }
    }
}
