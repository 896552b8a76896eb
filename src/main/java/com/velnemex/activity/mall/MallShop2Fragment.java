/*
 * Shows a shop's new items in pages from the new_goods endpoint, built the same way as the
 * all-goods page but without sorting. initData sends shopId, token and page. isadd decides whether
 * the parsed list replaces the shown items or is appended. The data field is a wrapper object
 * whose list field holds the items, so it is parsed in two steps. A fresh load starts from
 * creation and pull-to-refresh, and a next page starts when scrolling reaches a multiple of 20
 * rows. A link and the back-to-top button are handled in onClick.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.adapter.MyadapterMallShopNew;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMallShopNew;
import com.velnemex.info.MyinfoMallShopNewParent;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 微商城主页-新品
 */
public class MallShop2Fragment extends BaseFragment implements View.OnClickListener{
	private View inflate;
	private ArrayList<MyinfoMallShopNew> listGoods;
	private MyadapterMallShopNew mAdapter;
	
	private View toTop;
	private ListView mListView;
	private View noLayout;
	private SwipeRefreshLayout swipe;
	private MoreLoading addMore;//加载更多
	/**
	 * page starts at 0 but becomes 1 on the first fresh load, before any request is sent.
	 */
	private int page;
	private String shopId;//店铺ID
	private boolean isadd;//当前是否加载更多
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		if (null == inflate){
			inflate = inflater.inflate(R.layout.fragment_mall_shop2, container, false);
			
			initView();
			initData();
		}//END if (null == inflate)
		
		return inflate;
	}

	/**
	 * For a fresh load, the page is reset and progress is shown; when appending, the page set by
	 * the scroll listener is kept.
	 */
	private void initData(){
		if (!isadd){
			page = 1;
			addMore.setMoreLoading();
			swipe.setRefreshing(true);
		}
		
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("sid", 	shopId);
		ajaxParams.put("token", token);
		ajaxParams.put("page", 	page + "");
		
		String url = "https://app.shop.example/index.php/rrg/supplier/new_goods";
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("t:" + t);
                try {
                    Gson gson = new Gson();
                    Myinfo myinfo = gson.fromJson(t, Myinfo.class);

                    int code = myinfo.getCode();
                    String msg = myinfo.getMsg();
                    if (code == 0) {
                        // data holds a MyinfoMallShopNewParent, and its list is parsed again into
                        // items; a missing list makes parsing fail into the catch below.
                        MyinfoMallShopNewParent parent = gson.fromJson(myinfo.getData(), MyinfoMallShopNewParent.class);

                        Type listType = new TypeToken<ArrayList<MyinfoMallShopNew>>() {
                        }.getType();
                        ArrayList<MyinfoMallShopNew> list = gson.fromJson(parent.getList(), listType);

                        // An appended page of fewer than 20 items is reported with setMoreOk, and
                        // a full page with setOk.
                        if (isadd) {
                            listGoods.addAll(list);
                            isadd = false;
                            if (list.size() < 20) addMore.setMoreOk();
                            else addMore.setOk();
                        } else {
                            // A fresh result replaces the list and toggles the empty layout; the
                            // spinner is stopped here because this method has no finally block, so
                            // each branch stops it itself.
                            listGoods = list;
                            if (listGoods.isEmpty()) noLayout.setVisibility(View.VISIBLE);
                            else noLayout.setVisibility(View.GONE);
                            swipe.setRefreshing(false);
                            addMore.setOk();
                        }

                        mAdapter.notifyDataChanged(listGoods);
                    } else if (400003 == code) {
                        Tools.error404Dialog(getActivity(), msg);
                        if (swipe.isRefreshing()) swipe.setRefreshing(false);
                    } else {
                        ToolsToast.showLongToast(msg);
                        addMore.setMoreOther(msg);
                        if (swipe.isRefreshing()) swipe.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToolsToast.showLongToast("JSON解析异常");
                    loge.er(e);
                    addMore.setMoreJson();
                    if (swipe.isRefreshing()) swipe.setRefreshing(false);
                }
            }//END public void onSuccess(String t)
            // A failed request leaves isadd and page unchanged, so the MoreLoading retry repeats
            // the same page.
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常!");
                addMore.setMoreError();
                if (swipe.isRefreshing()) swipe.setRefreshing(false);
            }
        });
	}
	
	private void initView(){
		listGoods = new ArrayList<>();
		mAdapter = new MyadapterMallShopNew(getActivity());
		
		swipe = inflate.findViewById(R.id.mall_shop2_swipe);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				isadd = false;
				initData();
			}
        });
		
		noLayout = inflate.findViewById(R.id.mall_shop2_nolayout);
		// This link, like the footer link on the front page, asks MallShopActivity2 to show all
		// goods.
		inflate.findViewById(R.id.mall_shop2_all).setOnClickListener(this);//从店铺跳转到全部商品
				
		addMore = inflate.findViewById(R.id.mall_shop2_addmore);
		addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
			public void onError() {
				initData();
			}
		});
		
		toTop = inflate.findViewById(R.id.mall_shop2_totop);
		toTop.setOnClickListener(this);
		
		mListView = inflate.findViewById(R.id.mall_shop2_listview);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) { }
			public void onScroll(
				AbsListView view, 
				int firstVisibleItem,
				int visibleItemCount,
				int totalItemCount
			){
                    boolean isTop = false;
                    if (firstVisibleItem == 0) {
                        toTop.setVisibility(View.GONE);
                        View firstVisibleItemView = mListView.getChildAt(0);
                        // With no child laid out yet, the callback returns before the top state or
                        // paging are checked.
                        if (firstVisibleItemView == null) return;
                        int top = firstVisibleItemView.getTop();
                        isTop = top >= 0;
                    } else {
                        toTop.setVisibility(View.VISIBLE);
                    }
                    if (null != onScrollYListener) onScrollYListener.isScrollTop(isTop);

                    int lastItem = mListView.getLastVisiblePosition();
                    // Example: on page 1, a last visible position of 19 gives 20 == 1*20 and page
                    // 2 is requested; the increment stops the same position from requesting it
                    // twice.
                    if (page * 20 == (lastItem + 1)) {//滑到已加载的最后一条时加载下一页
                        addMore.setMoreAdd();
                        page++;
                        isadd = true;
                        initData();
                    }
			}
		});
		
		mListView.setAdapter(mAdapter);//LIstView适配器
	}
	
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_shop2_all://从店铺跳转到全部商品
			// The cast requires the host activity to be a MallShopActivity2.
			MallShopActivity2 activity = (MallShopActivity2) getActivity();
			activity.toAll();
			break;
		case R.id.mall_shop2_totop://回到顶部
			mListView.setSelection(0);
			break;
        default:
                break;
		}//END switch (v.getId())
	}

}
