/*
 * Shows store search results for the keyword passed in the launching Intent, loading them page by
 * page from a search endpoint and listing them through MyAdapterMallSearchStore. initData builds
 * the request from the shared fields order, page and isadd. The scroll listener, the
 * pull-to-refresh, the two sort buttons and the retry on the loader each set these fields before
 * calling initData. The success handler either appends a page to listSearchStore or replaces it,
 * then hands the list to the adapter.
 */
package com.velnemex.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterMallSearchStore;
import com.velnemex.all.MainActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMallSearch;
import com.velnemex.info.MyinfoMallSearchStore;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @Description: 搜索店铺
 */
public class MallSearchStoreActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;

	/**
	 * Sort mode, 0 or 1, changed only through btn. It starts at 0, which matches btn0 being
	 * preselected in initView.
	 */
	private int order;// 排序
	private String searchName;// 搜索名称
	private View btn0;
	private View btn1;
	private View noLayout; // 无搜索结果
	private View toTop; // 回到顶端
	private ListView mListView;
	private SwipeRefreshLayout swip;
	private MoreLoading addMore;

	/**
	 * True while a scroll-triggered next-page request is pending. When true, onSuccess appends
	 * instead of replacing, and initData does not reset page.
	 */
	private boolean isadd;
	/**
	 * 1-based page number sent with each request. The scroll listener increments it and any
	 * non-append load resets it to 1.
	 */
	private int page = 1;
	private MyAdapterMallSearchStore mAdapterStore;
	private ArrayList<MyinfoMallSearchStore> listSearchStore;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_search_store);
		setStatusColor(0xffE1E1E1);
		context = this;

		// May be null or empty; initView only copies it into the title when it is non-empty.
		searchName = getIntent().getStringExtra("searchName");

		listSearchStore = new ArrayList<MyinfoMallSearchStore>();
		mAdapterStore = new MyAdapterMallSearchStore(context);

		// initView must come first because initData touches addMore, and the response handler uses
		// swip, noLayout and mListView.
		initView();
		initData();

	}

	/**
	 * 搜索店铺
	 */
	private void initData() {
		// A fresh load (first open, refresh or sort change) always starts from page 1.
		if (!isadd) {
			page = 1;
			addMore.setMoreLoading();
		}

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("keyword", searchName);
		// Type "2" selects stores, the same value passed to the search screen in onClick.
		params.put("type", "2");// 2 店铺
		params.put("order", order + "");// 排序
		params.put("page", page + "");

		http.get("https://app.mall.example/index.php/rrg/mall/search", params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						loge.e("search:" + response);
						try {
							Gson gson = new Gson();
							Myinfo examples = gson.fromJson(response, Myinfo.class);
							int code = examples.getCode();
							String msg = examples.getMsg();
							if (0 == code) {
								// The response is parsed in three steps: the wrapper Myinfo, its
								// data string as MyinfoMallSearch, then its stores string as a
								// list. A TypeToken is used because a generic list type cannot be
								// passed as a Class.
								MyinfoMallSearch examp = gson.fromJson(
										examples.getData(),
										MyinfoMallSearch.class);
								Type type = new TypeToken<ArrayList<MyinfoMallSearchStore>>() {
								}.getType();
								ArrayList<MyinfoMallSearchStore> list = gson
										.fromJson(examp.getStores(), type);
								if (isadd) {
									listSearchStore.addAll(list);
									isadd = false;

									// Pages hold 20 items, so a shorter page is taken as the last.
									// For example, 13 items leads to setMoreOk, while 20 items
									// leads to setOk.
									if (list.size() < 20) {
										addMore.setMoreOk();
									} else {
										addMore.setOk();
									}
								} else {
									// The list is replaced, the empty-result view is toggled, the
									// refresh spinner is stopped and the list is scrolled back to
									// the top.
									listSearchStore = list;
									if (listSearchStore.isEmpty()) {
										noLayout.setVisibility(View.VISIBLE);
									} else {
										noLayout.setVisibility(View.GONE);
									}
									swip.setRefreshing(false);
									addMore.setOk();
									mListView
											.setSelection(0);
								}

								// 显示和刷新适配器
								mAdapterStore
										.notifyDataChanged(listSearchStore);

							} else if (400003 == code) {
								// This code shows a dialog with the server message instead of the
								// loader's error state.
								Tools.error404Dialog(context, msg);
							} else {
								addMore.setMoreOther(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							loge.er(e);
							// Any exception from parsing or list handling ends here; the loader
							// shows its JSON state and the spinner is stopped.
							addMore.setMoreJson();
							if (swip.isRefreshing()) {
								swip.setRefreshing(false);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A network failure marks the loader with its error state, which the retry
						// listener below reacts to.
						addMore.setMoreError();
						if (swip.isRefreshing()) {
							swip.setRefreshing(false);
						}
					}

				});
	}

	private void initView() {

		findViewById(R.id.mall_goods_search).setOnClickListener(this);

		TextView itemName = (TextView) findViewById(R.id.mall_goods_search_name);
		if (!TextUtils.isEmpty(searchName)) {
			itemName.setText(searchName);
		}
		// 店铺筛选条件
		btn0 = findViewById(R.id.mall_search_store_btn0);
		btn1 = findViewById(R.id.mall_search_store_btn1);
		btn0.setSelected(true);
		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);

		// 无搜索结果
		noLayout = findViewById(R.id.mall_goods_nolayout);
		findViewById(R.id.mall_goods_nogoods).setOnClickListener(this);
		// 回到顶端
		toTop = findViewById(R.id.mall_goods_totop);
		toTop.setOnClickListener(this);
		// 更多加载
		addMore = (MoreLoading) findViewById(R.id.mall_goods_addmore);
		addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {

			@Override
			public void onError() {
				// The retry reuses the current page and isadd, so after a failed next-page load it
				// requests that same page again.
				initData();
			}
		});
		// 刷新
		swip = (SwipeRefreshLayout) findViewById(R.id.mall_goods_swipe);
		swip.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
		swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads page 1 and discards any pending append state.
				isadd = false;
				initData();
			}
		});
		// 列表
		mListView = (ListView) findViewById(R.id.mall_goods_listview);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (firstVisibleItem == 0) {
					toTop.setVisibility(View.GONE);
				} else {
					toTop.setVisibility(View.VISIBLE);
				}

				int endVisible = mListView.getLastVisiblePosition();
				// Fires when the last visible row is the final row of the loaded pages. For
				// example, with page 1 and endVisible 19, 20*1 equals 19+1, so page becomes 2. The
				// next trigger then needs endVisible 39, so repeated scroll callbacks at the same
				// spot do not fire again.
				if (20 * page == endVisible + 1) {
					// 加载更多
					addMore.setMoreAdd();
					page++;
					isadd = true;
					initData();
				}
			}
		});

		mListView.setAdapter(mAdapterStore);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-empty result from the search screen closes this screen.
		String result = com.velnemex.all.wannoo.Tools.searchActivityResult(requestCode,
				resultCode, data);
		if (!TextUtils.isEmpty(result)) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_goods_search:
			// 跳转搜索
			com.velnemex.all.wannoo.Tools.toSearchActivity(context, "2", searchName);
			break;
		case R.id.mall_goods_nogoods:
			// 转到首页
			startActivity(new Intent(context, MainActivity.class));
			overridePendingTransition(0, com.example.kotilnbase.R.anim.out_to_right);
			break;
		case R.id.mall_goods_totop:
			// 回到顶端
			mListView.setSelection(0);
			break;
		case R.id.mall_search_store_btn0:
			btn(0);
			break;
		case R.id.mall_search_store_btn1:
			btn(1);
			break;
		default:
			break;
		}
	}

	private void btn(int newOrder) {
		// Tapping the sort that is already active sends no request.
		if (newOrder == order) {
			return;
		}
		order = newOrder;
		if (newOrder == 0) {
			btn0.setSelected(true);
			btn1.setSelected(false);
		} else {
			btn1.setSelected(true);
			btn0.setSelected(false);
		}
		// A new sort order reloads from page 1.
		isadd = false;
		initData();
	}
}
