/*
 * Builds the mall home screen: a horizontal category tab strip, a pager with one page per
 * category, a grid feed of home content, hot goods, recommended goods and a points balance, all
 * filled from several HTTP requests. init creates the views and adapters first, then initData
 * loads the home payload, whose callback stores the token that the recommendation and balance
 * requests later read back. The tab strip and the pager share the mCategory list and keep each
 * other in sync through their listeners. Scrolling the feed pages through recommendations via the
 * page counter, and pull-to-refresh reruns the whole load.
 */
package com.velnemex.indexjf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsMap;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.category.CateGoryIndexJFActivity;
import com.velnemex.goods.RrgGoodMoreActivity;
import com.velnemex.indexjf.adapter.AdapterIndexCate;
import com.velnemex.indexjf.adapter.AdapterIndexjf;
import com.velnemex.indexjf.adapter.OnItemClickListenerIndex;
import com.velnemex.indexjf.customview.SuperSwipeRefreshLayout;
import com.velnemex.info.indexjf.InfoAdvertis;
import com.velnemex.info.indexjf.InfoIndex;
import com.velnemex.info.indexjf.InfoIndexButton;
import com.velnemex.info.indexjf.InfoIndexCate;
import com.velnemex.info.indexjf.InfoIndexFoot;
import com.velnemex.info.indexjf.InfoIndexGoodsHot;
import com.velnemex.info.indexjf.InfoIndexRecommend;
import com.velnemex.info.indexjf.InfoJfMall;
import com.velnemex.jfhot.IndexMoreFragment;
import com.velnemex.mallcenter.MallCenterActivity;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.user.search.WannooSearchHelper;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城主页
 */
public class IndexFragmentJF extends BaseFragment {

    private final String pageName = "商城首页";
    /**
     * Recommendation page counter shared by initData, the scroll listener and getRecommend;
     * initData resets it to 0 and the scroll listener increments it before each request, so the
     * first scroll-triggered request asks for page 1.
     */
    private int page = 1;
    private AdapterIndexjf mAdapter;
    private AdapterIndexCate mAdapterIndexCate;
    private RecyclerView mRecyclerTab;
    private ViewPager mViewPager;
    private String mTotal_jf;
    /**
     * Category list shared by the tab adapter and the pager adapter; after a load its first entry
     * is a synthetic tab with id "0", and the check flag marks the selected tab.
     */
    private List<InfoIndexCate> mCategory = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        Tools.uMengOnResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        Tools.uMengOnPause(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_index_jf;
    }

    @Override
    protected void init() {
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        //中部categotyTab切换
        mAdapterIndexCate.setListener(new AdapterIndexCate.ITListener() {
            @Override
            public void onItemCateListener(int position, String categoryId) {
                mViewPager.setCurrentItem(position);
            }
        });

        //viewpager滚动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                //viewpage选中其他分类 此处上部RecyclerView跳转，选中
                mRecyclerTab.smoothScrollToPosition(position);

                // Clears every flag before setting one, so exactly one tab is checked; position is
                // within mCategory because the pager's count is mCategory.size().
                for (int i = 0; i < mCategory.size(); i++) {
                    mCategory.get(i).setCheck(false);
                }
                mCategory.get(position).setCheck(true);
                // Hands the same list back so the strip redraws with the new selection.
                mAdapterIndexCate.setData(mCategory);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 初始化viewpager加载的数据
     */
    private void initTabData() {
        // A new adapter is set on every successful load, so the page count and category ids follow
        // the list rebuilt in initData.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 yields category id "0" from the synthetic first entry; other
                // positions use the server categories, shifted by one.
                String category_id = "" + mCategory.get(position).getCategory_id();
                return IndexMoreFragment.newInstance(position, category_id);
            }

            @Override
            public int getCount() {
                return mCategory.size();
            }
        });
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        // The home request sends the user access token; its response carries the token that later
        // requests read from SPUtil.
        params.put("acc_token", ToolsUser.getUserAccToken());

        new ToolsHttp(context,
                "http://api.shop.example/Api/Mall/index")
                .setMap(params)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonMsg) {
                        super.onJsonData(jsonData, jsonMsg);
                        KLog.e("onJsonData" + jsonData.toString());
                        try {
                            InfoIndex mInfoIndex = new Gson().fromJson(jsonData, InfoIndex.class);
                            mAdapter.setData(mInfoIndex);

                            //存储jftoken;
                            ToolsUser.saveUserJFToken(mInfoIndex.getToken());
                            // The token goes into two stores; getRecommend and getJfData read it
                            // from SPUtil under "jftoken", so this save has to happen before
                            // getJfData below.
                            SPUtil.put("jftoken", mInfoIndex.getToken());

                            //存储广告位
                            InfoAdvertis mInfoAdvertis = mInfoIndex.getAd();
                            saveBean(mInfoAdvertis);

                            //活动
                            page = 0;
                            // Hot goods start with type 1; the adapter's hot listener later
                            // requests other types.
                            getHotData(1);
                            //获取网萄币余额
                            getJfData();

                            //为关注mViewPager更新位置
                            mCategory.clear();
                            mCategory.addAll(mInfoIndex.getCategory());

                            InfoIndexCate infoIndexCate = new InfoIndexCate();
                            infoIndexCate.setCategory_name("推荐");
                            infoIndexCate.setCategory_id("0");
                            infoIndexCate.setCheck(true);
                            // Inserted at index 0 and pre-checked, so the first tab and the first
                            // pager page are selected after every load.
                            mCategory.add(0, infoIndexCate);
                            mAdapterIndexCate.setData(mCategory);
                            initTabData();
                        }
                        catch (Exception e) {

                            KLog.e("Exception" + e.toString());
                            // Any failure while parsing or applying the payload is logged and
                            // passed to the callback's error handler, and the rest of the steps in
                            // the block are skipped.
                            onJsonError(e);
                        }
                    }
                });
    }

    private void saveBean(InfoAdvertis mInfoAdvertis) {
        // Serialises the ad block to a JSON string with fastjson and stores it under "adver".
        String jsonString = JSON.toJSONString(mInfoAdvertis);
        SPUtil.put("adver", jsonString);
    }

    /**
     * 请求热销商品的
     *
     * @param type
     */
    private void getHotData(int type) {
        ToolsMap mToolsMap = new ToolsMap();
        mToolsMap.put("type", "" + type);
        mToolsMap.put("frm", "index");
        new ToolsHttp(context,
                "http://api.shop.example/Api/goods/jlist")
                .setMap(mToolsMap)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonMsg) {
                        super.onJsonData(jsonData, jsonMsg);
                        KLog.e("onJsonData" + jsonData);
                        InfoIndexGoodsHot infoIndexGoodsHot = new Gson().fromJson(jsonData, InfoIndexGoodsHot.class);
                        // Adds the returned goods list to the adapter for both the first load and
                        // later type switches.
                        mAdapter.addHot(infoIndexGoodsHot.getGlist());
                    }
                });
    }

    /**
     * 请求推荐产品
     */
    private void getRecommend() {
        HashMap<String, String> mToolsMap = new HashMap<>();
        // Reads the token saved by initData; before any home load has succeeded, the stored
        // default "" is sent.
        mToolsMap.put("token", (String) SPUtil.get("jftoken", ""));
        mToolsMap.put("page", "" + page);

        new ToolsHttp(context,
                "http://api.shop.example/Api/mall/index_goods")
                .setIsToken(false)
                .setMap(mToolsMap)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonMsg) {
                        super.onJsonData(jsonData, jsonMsg);
                        InfoIndexRecommend infoIndexRecommend = new Gson().fromJson(jsonData, InfoIndexRecommend.class);
                        List<InfoIndexFoot> goods_list = infoIndexRecommend.getGoods_list();

                        // A null or empty list leaves the feed unchanged.
                        if (goods_list != null && goods_list.size() > 0) {
                            // Page 1 also passes the price display to the adapter; later pages
                            // only append goods.
                            if (1 == page) {
                                mAdapter.addFoot(infoIndexRecommend.getPrice_display(), goods_list);
                            } else {
                                mAdapter.addFoot(goods_list);
                            }
                        }
                    }
                });
    }

    /**
     * 网萄币数据
     */
    private void getJfData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        new ToolsHttp(context,
                "http://api.shop.example/Api/jf/index")
                .setMap(map).setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String jsonMsg) {
                super.onJsonData(jsonData, jsonMsg);
                KLog.e("onJsonData+jf" + jsonData);
                InfoJfMall infoJfMall = new Gson().fromJson(jsonData, InfoJfMall.class);
                // Keeps the balance string in a field and pushes it into the feed;
                // onActivityResult reruns this request for request code 300.
                mTotal_jf = infoJfMall.getSurplus_jf();
                mAdapter.addjf(mTotal_jf);
            }
        });
    }

    private void initView() {

        //分类tab
        mRecyclerTab = (RecyclerView) findViewById(R.id.recyclerTab);
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        // Horizontal layout so the category tabs scroll sideways.
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerTab.setLayoutManager(manager1);

        mAdapterIndexCate = new AdapterIndexCate(getContext());
        mRecyclerTab.setAdapter(mAdapterIndexCate);

        //下部viewpager
        mViewPager = (ViewPager) findViewById(com.galsara.sdk.R.id.viewpager);

        //搜索+扫码
        View topCenter = inflate.findViewById(R.id.wannoo_index_top_center);
        ImageView topRight = (ImageView) inflate.findViewById(R.id.wannoo_index_top_right);
        topCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Launches the search screen by class name rather than by class reference.
                intent.setClassName(getActivity(), "com.velnemex.buy9580pay.Buy9580SearchActivity");
                startActivity(intent);
            }
        });
        topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CateGoryIndexJFActivity.class));
            }
        });
        ImageView mImageJfjh = (ImageView) inflate.findViewById(R.id.wannoo_index_top_left);
        mImageJfjh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MallCenterActivity.class));
            }
        });

        //榜单 立即兑换 和RecyclerView fooder
        mAdapter = new AdapterIndexjf(getActivity(), new OnItemClickListenerIndex() {
            @Override
            public void onWebClick(String link_url) {
                ToolsSkip.toActivityByUrl(context, link_url);
            }

            @Override
            public void onOtherClick(int typeId, int KindType, InfoIndexButton mInfoIndexButton) {
                Intent intent = new Intent();
                //立即兑换
                if (999 == typeId) {
                    getRecommend();
                }
                else if (888 == typeId) {
                    intent.setClass(getActivity(), RrgGoodMoreActivity.class);
                    startActivity(intent);
                }
                //分类id
                else if (777 == typeId) {
                    intent.setClass(getActivity(), RrgGoodMoreActivity.class);
                    // Passes the button's type_id as "cate" and its text as the screen title.
                    intent.putExtra("cate", mInfoIndexButton.getType_id());
                    intent.putExtra("title", mInfoIndexButton.getText());
                    startActivity(intent);
                }
                //活动id
                else if (666 == typeId) {
                    intent.setClass(getActivity(), RrgGoodMoreActivity.class);
                    // Same target screen, but the type_id travels as "activity_id".
                    intent.putExtra("activity_id", mInfoIndexButton.getType_id());
                    intent.putExtra("title", mInfoIndexButton.getText());
                    startActivity(intent);
                }
            }
        });
        mAdapter.setListener(new AdapterIndexjf.ITHotCateListener() {
            @Override
            public void onHotItem(int type) {
                getHotData(type);
            }
        });

        //底部的recyclerview
        final GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Two-column grid: items the adapter marks as grid take one span, so two share a
                // row, and all others take both spans and fill the row.
                return mAdapter.isGrid(position) ? 1 : manager.getSpanCount();
            }
        });
        final RecyclerView recycler = (RecyclerView) inflate.findViewById(R.id.wannoo_index_recycler);
        recycler.setLayoutManager(manager);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                // When the adapter accepts the last visible position and the current page, the
                // counter is incremented before the request; for example after a load page goes
                // from 0 to 1 and getRecommend takes its page 1 branch.
                if (mAdapter.isCanNeedFoot(lastVisibleItem, page)) {
                    page++;
                    getRecommend();
                }
            }
        });
        recycler.setAdapter(mAdapter);

        //Swipe - start
        final SuperSwipeRefreshLayout mSwipe = (SuperSwipeRefreshLayout) findViewById(R.id.wannoo_index_swipe);
        mSwipe.setColorSchemeResources(com.example.kotilnbase.R.color.wannoo_theme);

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Reloads everything, which also resets paging and rebuilds the tabs and pager.
                initData();
                // The spinner is turned off as soon as the requests are started, without waiting
                // for their callbacks.
                mSwipe.setRefreshing(false);
            }
        });
        //Swipe - end
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is 0 while the app bar is fully expanded and negative as it
                // collapses; pull-to-refresh is enabled only at full expansion, so a downward drag
                // is not taken as a refresh while the bar is still scrolled.
                if (offset >= 0) {
                    mSwipe.setEnabled(true);
                } else {
                    mSwipe.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 300 refreshes the points balance; the search check below runs
        // for every result.
        if (requestCode == 300) {
            getJfData();
        }
        // The helper derives a search string from the result; an empty or null string shows
        // nothing.
        String searchStr = WannooSearchHelper.getSearchStr(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(searchStr)) {
            ToolsToast.showToast("跳转搜索" + searchStr);
        }
    }
}
