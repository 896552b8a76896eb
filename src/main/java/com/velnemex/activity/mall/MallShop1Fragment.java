/*
 * Shows every item of one shop in pages from the all_goods endpoint, sorted by the option picked
 * in the Sort bar. initData sends shopId, token, order and page. The isadd flag decides whether
 * the result replaces the list (a fresh load, page reset to 1) or is appended (load more). A fresh
 * load starts from creation, pull-to-refresh and sort changes. A load more starts when scrolling
 * reaches the loaded end, and MoreLoading's retry reruns the last request. setShopId must be
 * called before the view is created, because the first request goes out from onCreateView.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.MyadapterMallShopAll;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallShopAll;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Sort;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺主页 全部商品
 */
public class MallShop1Fragment extends BaseFragment implements Sort.OnSortListener, View.OnClickListener{ 
	private View inflate;
	
	private String 	shopId;
	private ArrayList<MyinfoMallShopAll> listGoods;
	private MyadapterMallShopAll mAdapter;
	private View sortLayout, noLayout, toTop;
	private ImageView listOrGrid;
	private ListView mListView;
	/**
	 * order stays 0 until OnSort sets it; page counts the pages already requested, starting at 1.
	 */
	private int order, page = 1;//排序方式
	private SwipeRefreshLayout swipe;
	private MoreLoading addMore;//加载更多
	/**
	 * Set before a next-page request and cleared when that page has been appended; while true,
	 * initData keeps the current page and list.
	 */
	private boolean isadd;//当前是否加载更多

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		if (null == inflate){
			inflate = inflater.inflate(R.layout.fragment_mall_shop1, container, false);

			mAdapter = new MyadapterMallShopAll(getActivity());
			listGoods = new ArrayList<>();

			initView();
			initData();
		}//END if (null == inflate)
		
		return inflate;
	}

	/**
	 * For a fresh load, the page is reset to 1 and both the footer and the swipe spinner show
	 * progress; a load more keeps the page already advanced by the scroll listener.
	 */
	private void initData(){
		if (!isadd){
			page = 1;
			addMore.setMoreLoading();
			swipe.setRefreshing(true);
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("sid",  		shopId);
		ajaxParams.put("token",		token);
		ajaxParams.put("order",		order + "");
		ajaxParams.put("page",		page  + "");

		String url = "https://app.shop.example/index.php/rrg/supplier/all_goods";
		http.get(url , ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
                    loge.e("t:" + t);
                    try {
                        Gson gson = new Gson();
                        MyinfoList myinfo = gson.fromJson(t, MyinfoList.class);

                        int code = myinfo.getCode();
                        String msg = myinfo.getMsg();
                        // Code 0 means data is present; data is then parsed again as a list of
                        // MyinfoMallShopAll.
                        if (code == 0) {
                            Type listType = new TypeToken<ArrayList<MyinfoMallShopAll>>() {
                            }.getType();
                            ArrayList<MyinfoMallShopAll> list = gson.fromJson(myinfo.getData(), listType);

                            // An appended page shorter than 20 items goes to setMoreOk and a full
                            // page goes to setOk, so MoreLoading can tell a possibly last page
                            // from a full one.
                            if (isadd) {
                                listGoods.addAll(list);
                                isadd = false;
                                if (list.size() < 20) addMore.setMoreOk();
                                else addMore.setOk();
                            } else {
                                // A fresh result replaces the list; an empty one shows the empty
                                // layout and hides the sort bar. The list jumps back to the first
                                // row.
                                listGoods = list;
                                if (listGoods.isEmpty()) {
                                    noLayout.setVisibility(View.VISIBLE);
                                    sortLayout.setVisibility(View.GONE);
                                } else {
                                    noLayout.setVisibility(View.GONE);
                                    sortLayout.setVisibility(View.VISIBLE);
                                }
                                addMore.setOk();
                                mListView.setSelection(0);
                            }

                            mAdapter.notifyDataChanged(listGoods);
                        } else if (400003 == code) {
                            Tools.error404Dialog(getActivity(), msg);
                        } else {
                            ToolsToast.showLongToast(msg);
                            addMore.setMoreOther(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToolsToast.showLongToast("JSON解析异常");
                        loge.er(e);
                        addMore.setMoreJson();
                    } finally {
                        if (swipe.isRefreshing()) swipe.setRefreshing(false);
                    }//END try
            }//END public void onSuccess(String t)
			// On a network failure isadd is left as it was, so a retry from MoreLoading asks for
			// the same page again.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常!");
				addMore.setMoreError();
				if (swipe.isRefreshing()) swipe.setRefreshing(false);
            }
        });
	}
	
	/**
	 * 初始化布局
	 */
	private void initView(){
		sortLayout = inflate.findViewById(R.id.mall_shop1_sort_layout);
		Sort sort = inflate.findViewById(R.id.mall_shop1_sort);
		// The four labels take sort indices 0 to 3, which OnSort maps to order values.
		sort.setSortItem("最新", "销量", "价格", "收藏");
		sort.setSortSingle(0);
		sort.SetOnSortListener(this);
		
		listOrGrid = inflate.findViewById(R.id.mall_shop1_list_grid);
		listOrGrid.setOnClickListener(this);
		noLayout = inflate.findViewById(R.id.mall_shop1_nolayout);
		
		//回到顶部 和 添加更多
		toTop = inflate.findViewById(R.id.mall_shop1_totop);
                                toTop.setOnClickListener(this);
        addMore = inflate.findViewById(R.id.mall_shop1_addmore);
        // Retry calls initData with the current isadd and page, so a failed load more is repeated,
        // not restarted.
        addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
            public void onError() {
                initData();
            }
        });

        swipe = inflate.findViewById(R.id.mall_shop1_swipe);
		swipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
		// A pull-to-refresh always becomes a fresh load, even if a load more was pending.
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                isadd = false;
                initData();
            }
        });
		
		//ListView 加载布局
		mListView = inflate.findViewById(R.id.mall_shop1_listview);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) { }
            public void onScroll(
                    AbsListView view,
                    int firstVisibleItem,
                    int visibleItemCount,
                    int totalItemCount
            ){
                boolean isTop = false;
                // The back-to-top button is hidden while the first row is visible and shown once
                // it has scrolled away.
                if (firstVisibleItem == 0) {
                    toTop.setVisibility(View.GONE);
                    View firstVisibleItemView = mListView.getChildAt(0);
                    if (firstVisibleItemView == null) return;
                    isTop = firstVisibleItemView.getTop() >= 0;
                } else {
                    toTop.setVisibility(View.VISIBLE);
                }
                if (null != onScrollYListener) onScrollYListener.isScrollTop(isTop);

                int lastItem = mListView.getLastVisiblePosition();
                // Example: on page 1, a last visible position of 9 gives 10 == 1*10, so page 2 is
                // requested; page is incremented at once, so the same position does not trigger
                // again.
                if (page * 10 == (lastItem + 1)) {//滑到已加载的最后一条时加载下一页
                    addMore.setMoreAdd();
                    page++;
                    isadd = true;
                    initData();
                }
            }
        });
		
		mListView.setAdapter(mAdapter);//LIstView适配器 
	}

	@Override
	public void OnSort(int sortIndex, int sortDirection) {
		// Index 0 always gives order 1. Indices 1, 2 and 3 give 3, 5 and 7 for direction 0, and 2,
		// 4 and 6 otherwise. An unknown index keeps the old order but still reloads.
		switch (sortIndex) {
		case 0://最新
			order = 1;
			break;
		case 1://销量
			if (sortDirection == 0) order = 3;
			else order = 2;
			break;
		case 2://价格
			if (sortDirection == 0) order = 5;
			else order = 4;
			break;
		case 3://收藏
			if (sortDirection == 0) order = 7;
			else order = 6;
			break;
        default:
                break;
		}//END switch (sortIndex)
		// A sort change is a fresh load from page 1, so the earlier pages are replaced, not
		// appended to.
		isadd = false;
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_shop1_list_grid://切换显示方式
			if (null == mAdapter) break;
			// The adapter is switched between its two layouts, and the icon is swapped to show the
			// mode it would switch to next.
			if(mAdapter.getListviewVisibly()) {
				mAdapter.setListviewVisibly(false);
				listOrGrid.setImageResource(R.drawable.icon_goods_list);
			} else {
				mAdapter.setListviewVisibly(true);
				listOrGrid.setImageResource(R.drawable.icon_goods_grid);
			}
			break;
		case R.id.mall_shop1_totop://回到顶部
			mListView.setSelection(0);
			break;
        default:
            break;
		}//END switch (v.getId())
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
