/*
 * Builds the 用卡 tab from two requests that write into views found once in initView. initData
 * fetches the earnings index and runs setViewData, which fills the header texts, rebuilds the main
 * and menu rows, passes the recommend block on and sets the banner; it runs on create and again
 * each time the tab is shown. initInformation runs only once and turns the article categories into
 * pages of a child FragmentAdapter tied to the TabLayout.
 */
package com.velnemex.earnings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.velnemex.earnings.info.InfoArticles;
import com.velnemex.earnings.info.InfoIndexVjp;
import com.velnemex.earnings.info.MainBean;
import com.velnemex.earnings.info.MenusBean;
import com.velnemex.earnings.itemView.RecommendItemView;
import com.velnemex.goods.GlideImageLoader;
import com.velnemex.micromall.R;
import com.velnemex.port.PortEarnings;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用卡: the main screen's middle tab. The earnings index (index/vjp) gives the user's level, profit,
 * main functions, menus, recommended functions and banners; the information articles
 * (wapp/articles) give the categories, one InformationFragment a category.
 */
public class UseCardFragment2 extends BaseFragment {

    /**
     * Looked up once in initView; both network callbacks write into these, so they must be set
     * before either request answers.
     */
    private TextView mTvLevel;
    private TextView mTvLevelRate;
    private TextView mTvMsgCount;
    private TextView mTvProfitMonths;
    private TextView mTvProfitWithdraw;
    private TextView mTvProfitDesc;
    private LinearLayout mLnMain;
    private LinearLayout mLnMenus;
    private TextView mTvRecommendTitle;
    private RecommendItemView mRecommendItemView;
    private Banner mBanner;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_use_card2;
    }

    @Override
    protected void init() {
        // initView comes first because both requests' callbacks use the fields it sets.
        initView();
        initData();
        initInformation();
    }

    /**
     * The tab is hidden and shown again by the main screen: the earnings are loaded again each time
     * it shows.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only the earnings are reloaded; the article tabs keep the pages built on the first
            // load.
            initData();
        }
    }

    private void initView() {
        mTvLevel = findViewById(R.id.tv_user_level);
        mTvLevelRate = findViewById(R.id.tv_level_rate);
        mTvMsgCount = findViewById(R.id.tv_msg_count);
        mTvProfitMonths = findViewById(R.id.tv_profit_months);
        mTvProfitWithdraw = findViewById(R.id.tv_profit_withdraw);
        mTvProfitDesc = findViewById(R.id.tv_profit_desc);
        mLnMain = findViewById(R.id.ln_main);
        mLnMenus = findViewById(R.id.ln_menus);
        mTvRecommendTitle = findViewById(R.id.tv_recommend_title);
        mRecommendItemView = findViewById(R.id.recommend_item_view);
        mBanner = findViewById(R.id.banner);
        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);
        // The tabs are linked before the pager has an adapter; they take their titles from the
        // adapter set later in initInformation.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initData() {
        new ToolsHttp(context, PortEarnings.INDEX_VJP).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                try {
                    // setViewData runs inside the try, so a missing part such as a null profit or
                    // main list throws, the error goes to onJsonError, and views filled before
                    // that step keep their new values.
                    setViewData(new Gson().fromJson(json, InfoIndexVjp.class));
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void setViewData(final InfoIndexVjp info) {
        mTvLevel.setText(info.getUser_level());
        mTvLevelRate.setText(info.getLevel_rate());
        // String.valueOf keeps a numeric count from reaching setText(int), which would read it as
        // a resource id.
        mTvMsgCount.setText(String.valueOf(info.getMsg_count()));
        mTvProfitMonths.setText(info.getProfit().getMonths());
        mTvProfitWithdraw.setText(info.getProfit().getWithdraw());
        mTvProfitDesc.setText(info.getProfit().getDesc());
        // A new listener is set on each load, so a tap always follows the latest profit jump URL.
        findViewById(R.id.ln_profit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toActivityByUrl(context, info.getProfit().getJump_url());
            }
        });

        // Rows are cleared before each rebuild so repeated loads do not append duplicates.
        mLnMain.removeAllViews();
        for (MainBean main : info.getMain()) {
            // Only isNew 1 shows the new badge; any other value hides it.
            addItem(mLnMain, main.getImg(), main.getTitle(), main.getDesc(), main.getIsNew() == 1, main.getJump_url());
        }
        mLnMenus.removeAllViews();
        for (MenusBean menu : info.getMenus()) {
            // Menus have no image, so null makes addItem hide the icon.
            addItem(mLnMenus, null, menu.getTitle(), menu.getDesc(), false, menu.getJump_url());
        }

        mTvRecommendTitle.setText(info.getRecommend().getTitle());
        mRecommendItemView.setData(info, getActivity());

        final List<InfoIndexVjp.BannersBean> banners = info.getBanners();
        // images is built in the same order as banners, because the clicked position is used
        // directly as an index into banners; with three banners, a tap on the second looks up
        // banners.get(1).
        List<String> images = new ArrayList<>();
        for (InfoIndexVjp.BannersBean banner : banners) {
            images.add(banner.getImg());
        }
        // An empty list only hides the banner; it is still given its loader and started.
        mBanner.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        mBanner.setImageLoader(new GlideImageLoader()).setImages(images).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ToolsSkip.toActivityByUrl(context, banners.get(position).getJump_url());
            }
        }).start();
    }

    /**
     * One entry of the main functions or the menus; a tap follows its jump URL.
     */
    private void addItem(LinearLayout parent, String img, String title, String desc, boolean isNew, final String url) {
        // Inflated with the parent for its layout params but not attached, so addView below adds
        // it exactly once.
        View item = LayoutInflater.from(context).inflate(R.layout.earnings_main_item, parent, false);
        ImageView image = item.findViewById(R.id.earnings_main_img);
        // Only null hides the image; any other value goes to the image loader.
        if (img == null) {
            image.setVisibility(View.GONE);
        } else {
            ToolsImage.loader(context, img, image);
        }
        ((TextView) item.findViewById(R.id.earnings_main_title)).setText(title);
        ((TextView) item.findViewById(R.id.earnings_main_desc)).setText(desc);
        item.findViewById(R.id.earnings_main_new).setVisibility(isNew ? View.VISIBLE : View.GONE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toActivityByUrl(context, url);
            }
        });
        parent.addView(item);
    }

    /**
     * The categories of the information articles, one page a category.
     */
    private void initInformation() {
        Map<String, String> map = new HashMap<>();
        // Only the first page is requested, since only its category list is used here.
        map.put("page", "1");
        new ToolsHttp(context, PortEarnings.ARTICLES).setMap(map).setIsProgress(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                try {
                    List<InfoArticles.CatesBean> cates = new Gson().fromJson(json, InfoArticles.class).getCates();
                    // Child fragment manager, because the pages live inside this fragment.
                    FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
                    for (int i = 0; i < cates.size(); i++) {
                        // Each page gets its category id and its tab index; titles are added in
                        // the same order.
                        adapter.addFragment(InformationFragment.newInstance(cates.get(i).getId(), i), cates.get(i).getTitle());
                    }
                    // The pager stays empty until this answer arrives; a parse failure leaves it
                    // empty and goes to onJsonError.
                    mViewPager.setAdapter(adapter);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * Keeps pages and titles in two lists that addFragment fills in step, so one position indexes
     * both; all pages are added before the adapter reaches the pager.
     */
    private static class FragmentAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mTitles = new ArrayList<>();

        FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
