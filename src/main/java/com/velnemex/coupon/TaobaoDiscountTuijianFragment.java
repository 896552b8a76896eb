/*
 * Shows one tab of a coupon goods feed: an XRecyclerView whose header holds a banner, a row of
 * category shortcuts, an auto-scrolling headline strip and an activities banner, followed by a
 * paged goods list. newInstance stores catid and position in the arguments, and init reads them
 * back. Position 0 fills the header from the index endpoint; any other position fills it from the
 * goods response on each refresh. Refresh replaces the goods in mGoodsList, while load-more
 * appends the next page, and the shared page field tracks which page was last requested.
 */
package com.velnemex.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.adapter.coupon.AdapterTaobaoDiscount;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.coupon.view.AutoScrollTextView;
import com.velnemex.info.coupon.ActivitiesBean;
import com.velnemex.info.coupon.BannersBean;
import com.velnemex.info.coupon.CsmallBean;
import com.velnemex.info.coupon.InfoIndexCoupon;
import com.velnemex.info.coupon.InfoIndexGoodsList;
import com.velnemex.info.coupon.TtiaoBean;
import com.velnemex.micromall.R;
import com.velnemex.view.WBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaobaoDiscountTuijianFragment extends BaseFragment {

    /**
     * Sent as the "cate" parameter of every goods request.
     */
    private int mCatid;
    /**
     * Zero selects the index endpoint as the header source and sends type "1" with goods requests;
     * any other value switches both.
     */
    private int mPosition;
    private XRecyclerView mRecyclerView;
    private AdapterTaobaoDiscount mAdapterTaobaoDiscount;
    private WBanner mBanner;
    private LinearLayout mNavParent;
    private WBanner mActivitiesBanner;
    /**
     * These header lists are reused across refreshes and cleared before each refill, so their
     * contents always match the latest response.
     */
    private List<String> mBannerImageList = new ArrayList<>();
    private List<String> mBannerTitleList = new ArrayList<>();
    private List<String> mAcBannerImageList = new ArrayList<>();
    private List<String> mAcBannerTitleList = new ArrayList<>();
    /**
     * Accumulated goods across pages; the adapter is handed this same list after every change.
     */
    private List<InfoIndexGoodsList.GlistBean> mGoodsList = new ArrayList<>();
    private LinearLayout mLnTop;
    private AutoScrollTextView mAutoScrollTextView;
    private List<String> topTitleList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tobao_discount_tuijian;
    }

    @Override
    protected void init() {
        // Both keys come from newInstance; without arguments getArguments() is null, so the
        // fragment is meant to be created through that factory.
        mCatid = getArguments().getInt("catid", 0);
        mPosition = getArguments().getInt("position", 0);
        initView();
        // The index call and the first goods page are both requested here, so the feed and
        // header fill without waiting for a pull-to-refresh.
        initData2();
        initGoodsData2(page, "refresh");
        setListener();
    }

    private void setListener() {

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData2();
                // The counter is reset so that the next load-more asks for page 2.
                page = 1;
                initGoodsData2(page, "refresh");
            }

            @Override
            public void onLoadMore() {
                // The counter is incremented before the request, so after a refresh at page 1 the
                // first load-more fetches page 2.
                page ++;
                initGoodsData2(page, "load");
            }
        });
    }

    public static TaobaoDiscountTuijianFragment newInstance(int catid, int position) {
        TaobaoDiscountTuijianFragment fragment = new TaobaoDiscountTuijianFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("catid", catid);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests the index data and, only on position 0, pushes its four header sections into the
     * views; other positions ignore the response.
     */
    private void initData2() {
        ToolsHttp toolsHttp = new ToolsHttp(context, "http://shop-api.example/index.php/rrg/tbk/index");
        toolsHttp.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String result, String cash) {
                super.onJsonData(result, cash);
                Gson gson = new Gson();
                InfoIndexCoupon indexCoupon = gson.fromJson(result, InfoIndexCoupon.class);
                if (mPosition == 0) {
                    setBannerData(indexCoupon.getBanners());
                    setCsmallData(indexCoupon.getCsmall());
                    setTopData(indexCoupon.getTtiao());
                    setActivitiesData(indexCoupon.getActivities());
                }
            }
        });
    }

    /**
     * Page counter owned by the loading listener; initGoodsData2 receives its value as a parameter
     * that shadows this field.
     */
    private int page = 1;
    /**
     * Posts the goods query for one page, and the type string ("refresh" or "load") decides
     * whether the result replaces or extends mGoodsList.
     */
    private void initGoodsData2(int page, String type) {
        HashMap<String, String> map = new HashMap<>();
        // An empty type string is sent rather than the key being left out, which keeps the
        // parameter set the same for every tab.
        if (mPosition == 0) {
            map.put("type", "1");
        } else {
            map.put("type", "");
        }
        map.put("page", page+"");
        map.put("field", "");
        map.put("sort", "");
        map.put("keyword", "");
        map.put("actid", "");
        map.put("cate",  mCatid+"");
        ToolsHttp toolsHttp = new ToolsHttp(context, "http://shop-api.example/index.php/rrg/tbk/more");
        toolsHttp.setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String result, String cash) {
                super.onJsonData(result, cash);
                Gson gson = new Gson();
                InfoIndexGoodsList goodsList = gson.fromJson(result, InfoIndexGoodsList.class);
                List<InfoIndexGoodsList.GlistBean> glist = goodsList.getGlist();
                // On refresh, a non-zero position also rebuilds the whole header from the goods
                // response, because it has no index call of its own.
                if (TextUtils.equals("refresh", type)) {
                    if (mPosition != 0) {
                        setBannerData(goodsList.getBanners());
                        setCsmallData(goodsList.getCsmall());
                        setTopData(goodsList.getTtiao());
                        setActivitiesData(goodsList.getActivities());
                    }
                    // Clearing before adding makes a refresh replace the list instead of stacking
                    // a second copy of page 1.
                    mGoodsList.clear();
                    mGoodsList.addAll(glist);
                    mAdapterTaobaoDiscount.setData(mGoodsList);
                    // This ends the pull-down indicator; load-more ends its footer with
                    // loadMoreComplete instead.
                    mRecyclerView.refreshComplete();
                } else {
                    mGoodsList.addAll(glist);
                    mAdapterTaobaoDiscount.setData(mGoodsList);
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void initView() {
        //第一步必须要用布局管理器
        mRecyclerView =  inflate.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);//刷新样式
        mRecyclerView.setLoadingMoreProgressStyle(7);//加载样式
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");

        mAdapterTaobaoDiscount = new AdapterTaobaoDiscount(getActivity());
        // The parent is passed only to supply layout params, and attachment is false because
        // addHeaderView places the view inside the list.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.taobao_tuijian_head, (ViewGroup) mRecyclerView.getParent(), false);
        mBanner = headView.findViewById(R.id.banner);
        mActivitiesBanner = headView.findViewById(R.id.activities_banner);
        mNavParent = headView.findViewById(R.id.lin_nav_parent);
        mLnTop = headView.findViewById(R.id.ln_top);
        mAutoScrollTextView = headView.findViewById(R.id.auto_scroll_tv);
        mRecyclerView.addHeaderView(headView);

        mRecyclerView.setAdapter(mAdapterTaobaoDiscount);
    }

    /**
     * Hides the banner when the list is empty but still clears and passes the empty lists, so
     * stale images from a previous refresh never remain.
     */
    public void setBannerData(List<BannersBean> data) {
        if (data.size() == 0) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
        }
        mBannerImageList.clear(); //不管怎样都先移除
        mBannerTitleList.clear();
        for (int i = 0; i < data.size(); i++) {
            mBannerImageList.add(data.get(i).getImgUrl());
            // The title list holds each item's link type, kept index-aligned with the image list.
            mBannerTitleList.add(data.get(i).getLinkType());
        }
        mBanner.setBannerTitles(mBannerTitleList);
        mBanner.setImagesAndStart(mBannerImageList);
    }

    public void setCsmallData(List<CsmallBean> data) {
        if (data.size() == 0) {
            mNavParent.setVisibility(View.GONE);
        } else {
            mNavParent.setVisibility(View.VISIBLE);
        }
        // Old shortcut views are removed first so repeated refreshes do not append duplicates.
        mNavParent.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View navItem = LayoutInflater.from(context).inflate(R.layout.nav_item, null);
            TextView navName = navItem.findViewById(R.id.tv_nav_name);
            ImageView navImg = navItem.findViewById(R.id.img_nav);
            navName.setText(data.get(i).getTitle());
            ToolsImage.loader(getActivity(),data.get(i).getImgUrl(), navImg);
            // The title is captured per item so that each click searches for its own label.
            String title = data.get(i).getTitle();
            navItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TaobaoSearchListActivity reads this extra in onCreate as its search keyword.
                    startActivity(new Intent(getActivity(), TaobaoSearchListActivity.class).putExtra("SEARCH_KER", title));
                }
            });
            mNavParent.addView(navItem);
        }
    }

    /**
     * Shows the headline strip only when titles exist, then restarts the scroller with the fresh
     * list.
     */
    private void setTopData(List<TtiaoBean> ttiao) {
        if (ttiao.size() == 0) {
            mLnTop.setVisibility(View.GONE);
        } else {
            mLnTop.setVisibility(View.VISIBLE);
        }
        topTitleList.clear();
        for (int i = 0; i < ttiao.size(); i++) {
            topTitleList.add(ttiao.get(i).getTitle());
        }
        mAutoScrollTextView.setTextList(topTitleList);
        mAutoScrollTextView.startAutoScroll();
    }

    /**
     * Fills the second banner; as with the main banner, the lists are cleared even when empty so
     * the view holds no stale entries.
     */
    private void setActivitiesData(List<ActivitiesBean> activities) {
        if (activities.size() == 0) {
            mActivitiesBanner.setVisibility(View.GONE);
        } else {
            mActivitiesBanner.setVisibility(View.VISIBLE);
        }
        mAcBannerImageList.clear();
        mAcBannerTitleList.clear();
        for (int i = 0; i < activities.size(); i++) {
            mAcBannerImageList.add(activities.get(i).getImgUrl());
            // The activities banner's title list holds each link URL, index-aligned with the
            // images.
            mAcBannerTitleList.add(activities.get(i).getLinkUrl());
        }

        mActivitiesBanner.setBannerTitles(mAcBannerTitleList);
        mActivitiesBanner.setImagesAndStart(mAcBannerImageList);
    }
}
