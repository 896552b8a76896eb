/*
 * Shows paged search results, choosing the request and the parsing from the searchMode extra. Mode
 * 2 searches one store by sid and keyword, modes 3 and 4 filter by a category id, and any other
 * mode runs a plain keyword search. onCreate builds only the list and adapter pair that fits the
 * mode, initView wires the views, and initData fetches page 1. Sort changes, pull-to-refresh, the
 * retry footer and the scroll listener all call initData again, and the shared isadd flag and page
 * counter tell it and its response handler whether to append the next page or replace the list.
 */
package com.velnemex.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterMallSearchGoods;
import com.velnemex.adapter.MyadapterMallShopAll;
import com.velnemex.all.MainActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallSearch;
import com.velnemex.info.MyinfoMallSearchGoods;
import com.velnemex.info.MyinfoMallShopAll;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Sort;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Receives sort changes through OnSort and taps through onClick, and both lead back into initData.
 */
public class MallSearchGoodsActivity extends BaseActivity implements
		View.OnClickListener, Sort.OnSortListener {

	private Context context;
	private String searchName;
	private String searchId;	//分类或店铺的id
	// 2：店铺内搜索；3：大分类；4：小分类；其他：普通搜索
	private int searchMode = 0;
	private ImageView listOrGrid;
	private View noLayout;
	private View toTop;
	private ListView mListView;
	private SwipeRefreshLayout swip;
	private MoreLoading addMore;

	/**
	 * True only while a next-page request is pending: the scroll listener sets it and a
	 * successfully parsed page clears it, so initData keeps the current page and the handler
	 * appends instead of replacing.
	 */
	private boolean isadd;
	/**
	 * A 1-based page number sent with every request, reset to 1 whenever initData runs with isadd
	 * false.
	 */
	private int page = 1;
	/**
	 * The server sort code set by OnSort; it stays 0 until a sort item is chosen, and 0 is then
	 * sent as is.
	 */
	private int order;
	private MyadapterMallSearchGoods mAdapterGoods;
	private MyadapterMallShopAll mAdapterStore;
	private ArrayList<MyinfoMallSearchGoods> listSearchGoods;
	private ArrayList<MyinfoMallShopAll> listSearchStore;
	
	@Override
	protected void onResume() {
		super.onResume();
		Tools.uMengOnResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Tools.uMengOnPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_search_goods);
		setStatusColor2();
		context = this;

		Intent intent = getIntent();
		searchName = intent.getStringExtra("searchName");
		// Defaults to 0, which falls into the plain keyword branch of initData.
		searchMode = intent.getIntExtra("searchMode", 0);
		searchId = intent.getStringExtra("storeId");

		// Only one of the two list and adapter pairs is created, so code that touches the other
		// pair must check searchMode or null first.
		if (searchMode == 2) {
			listSearchStore = new ArrayList<MyinfoMallShopAll>();
			mAdapterStore = new MyadapterMallShopAll(context);
		} else {
			listSearchGoods = new ArrayList<MyinfoMallSearchGoods>();
			mAdapterGoods = new MyadapterMallSearchGoods(context);
		}

		initView();
		initData();

	}

	/**
	 * 搜索商品
	 */
	private void initData() {
		// A fresh search (first load, sort or refresh) restarts at page 1, while a load-more keeps
		// the page the scroll listener already incremented.
		if (!isadd) {
			page = 1;
			addMore.setMoreLoading();
		}

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		String uri;
		// Modes 3 and 4 send only the category id and no keyword, and every other mode except 2
		// sends type 1 with the keyword.
		if (searchMode == 2) {
			uri = "https://app.mall.example/index.php/rrg/supplier/all_goods";
			params.put("sid", searchId);
			params.put("keyword", searchName);
		} else {
			uri = "https://app.mall.example/index.php/rrg/mall/search";
			if (searchMode == 3) {
				//大分类
				params.put("big_cate", searchId);
			}else if (searchMode == 4) {
				//小分类
				params.put("small_cate", searchId);
			} else {
				//普通搜索
				params.put("type", "1");//商品
				params.put("keyword", searchName);
			}
		}

		// 排序：1最新,2-3销量,4-5价格,6-7收藏
		params.put("order", order + "");
		// 页码
		params.put("page", page + "");
		loge.e(uri + "__搜索地址__" + searchMode + "__搜索模式__");
		http.get(uri, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String strings) {
				super.onSuccess(strings);
				loge.e("__搜索结果__" + strings);
				try {
					// The two endpoints return different shapes: mode 2 reads data directly as a
					// MyinfoMallShopAll list, and the other modes read data as MyinfoMallSearch
					// and take its goods field.
					if (searchMode == 2) {
						// 解析店铺
						Gson gson = new Gson();
						MyinfoList example = gson.fromJson(strings,
								MyinfoList.class);
						int code = example.getCode();
						String msg = example.getMsg();
						if (0 == code) {

							Type type = new TypeToken<ArrayList<MyinfoMallShopAll>>() {}.getType();
							ArrayList<MyinfoMallShopAll> list = gson.fromJson(
									example.getData(), type);
							if (isadd) {
								listSearchStore.addAll(list);
								isadd = false;

								// A page shorter than 20 items is treated as the last one; for
								// example, 20 rows leave loading enabled and 7 rows mark the
								// footer finished.
								if (list.size() < 20) {
									addMore.setMoreOk();
								} else {
									addMore.setOk();
								}
							} else {
								// Clearing and then refilling keeps the same list object that the
								// adapter last received.
								listSearchStore.clear();
								listSearchStore.addAll(list);
								if (listSearchStore.isEmpty()) {
									noLayout.setVisibility(View.VISIBLE);
								}
								swip.setRefreshing(false);
								addMore.setOk();
								mListView.setSelection(0);
							}

							// 显示和刷新适配器
							mAdapterStore.notifyDataChanged(listSearchStore);

						} else if (400003 == code) {
							// Code 400003 opens a dialog, and any other nonzero code shows msg in
							// the footer.
							com.velnemex.utils.Tools.error404Dialog(context, msg);
						} else {
							addMore.setMoreOther(msg);
						}
					} else {

						Gson gson = new Gson();
						Myinfo examples = gson.fromJson(strings, Myinfo.class);
						int code = examples.getCode();
						String msg = examples.getMsg();
						if (0 == code) {
							MyinfoMallSearch examp = gson.fromJson(
									examples.getData(), MyinfoMallSearch.class);
							Type type = new TypeToken<ArrayList<MyinfoMallSearchGoods>>() {}.getType();
							ArrayList<MyinfoMallSearchGoods> list = gson
									.fromJson(examp.getGoods(), type);
							if (isadd) {
								listSearchGoods.addAll(list);
								isadd = false;

								if (list.size() < 20) {
									addMore.setMoreOk();
								} else {
									addMore.setOk();
								}
							} else {
								// Here the field is pointed at the freshly parsed list instead of
								// refilling the old one.
								listSearchGoods = list;
								if (listSearchGoods.isEmpty()) {
									noLayout.setVisibility(View.VISIBLE);
								}
								swip.setRefreshing(false);
								addMore.setOk();
								mListView.setSelection(0);
							}

							// 显示和刷新适配器
							mAdapterGoods.notifyDataChanged(listSearchGoods);

						} else if (400003 == code) {
							com.velnemex.utils.Tools.error404Dialog(context, msg);
						} else {
							addMore.setMoreOther(msg);
						}
					}
				} catch (Exception e) {
					// Any parse failure, including a NullPointerException from a missing field,
					// lands here, and isadd keeps its value, so a retry from the footer asks for
					// the same page again.
					e.printStackTrace();
					loge.er(e);
					addMore.setMoreJson();
					if (swip.isRefreshing()) {
						swip.setRefreshing(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure also leaves isadd and page unchanged, so tapping the error
				// footer repeats the same request.
				addMore.setMoreError();
				if (swip.isRefreshing()) {
					swip.setRefreshing(false);
				}
			}

		});
	}

	private void initView() {

		findViewById(R.id.mall_goods_search).setOnClickListener(this);

		View itemLayout = findViewById(R.id.mall_goods_search_item_layout);
		TextView itemName = (TextView) findViewById(R.id.mall_goods_search_name);

		// 只有店铺没有商品排序的
		if (2 == searchMode) {
			itemLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(searchName)) {
			itemName.setText(searchName);
		}
		// 排序方式
		Sort mSort = (Sort) findViewById(R.id.mall_goods_sort);
		mSort.setSortItem("最新", "销量", "价格", "收藏");
		mSort.setSortSingle(0);
		mSort.SetOnSortListener(this);
		// 列表方式改变
		listOrGrid = (ImageView) findViewById(R.id.mall_goods_list_grid);
		listOrGrid.setOnClickListener(this);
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
				// Retry runs initData with whatever isadd currently holds.
				initData();
			}
		});
		// 刷新
		swip = (SwipeRefreshLayout) findViewById(R.id.mall_goods_swipe);
		swip.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
		swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh always replaces the list with page 1.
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

				// The back-to-top button shows only when the first row has scrolled out of view.
				if (firstVisibleItem == 0) {
					toTop.setVisibility(View.GONE);
				} else {
					toTop.setVisibility(View.VISIBLE);
				}

				int endVisible = mListView.getLastVisiblePosition();
				// Load-more fires when the last visible position equals 10 × page − 1, for example
				// position 9 on page 1 and then 19 on page 2. The page is incremented before the
				// request, so later onScroll calls for the same row do not fire again.
				if (10 * page == endVisible + 1) {
					// 加载更多
					addMore.setMoreAdd();
					page++;
					isadd = true;
					initData();
				}
			}
		});

		// Attaches the adapter that onCreate built for this mode.
		if (searchMode == 2) {
			mListView.setAdapter(mAdapterStore);
		} else {
			mListView.setAdapter(mAdapterGoods);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String result = Tools.searchActivityResult(requestCode, resultCode,
				data);
		// A non-empty result from searchActivityResult closes this screen.
		if (!TextUtils.isEmpty(result)) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes "2" to toSearchActivity only when searchMode is 1 and "1" in every other case.
		case R.id.mall_goods_search:
			// 跳转搜索
			Tools.toSearchActivity(context, 1 == searchMode ? "2" : "1",
					searchName);
			break;
		case R.id.mall_goods_list_grid:
			// 列表还是宫格
			if (mAdapterGoods != null) {
				if (mAdapterGoods.getListviewVisibly()) {
					mAdapterGoods.setListviewVisibly(false);
					listOrGrid.setImageResource(R.drawable.icon_goods_list);
				} else {
					mAdapterGoods.setListviewVisibly(true);
					listOrGrid.setImageResource(R.drawable.icon_goods_grid);
				}
			} else if (mAdapterStore != null) {
				if (mAdapterStore.getListviewVisibly()) {
					mAdapterStore.setListviewVisibly(false);
					listOrGrid.setImageResource(R.drawable.icon_goods_list);
				} else {
					mAdapterStore.setListviewVisibly(true);
					listOrGrid.setImageResource(R.drawable.icon_goods_grid);
				}
			}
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
		default:
			break;
		}
	}

	@Override
	public void OnSort(int position, int sort) {
		// 排序：1最新,2-3销量,4-5价格,6-7收藏
		switch (position) {
		case 0:
			order = 1;
			break;
		case 1:
			// Positions 1 to 3 each map to a pair of codes, where sort 0 picks the odd code and
			// any other value the even one; for example, position 2 with sort 0 gives order 5 and
			// otherwise 4.
			if (0 == sort) {
				order = 3;
			} else {
				order = 2;
			}
			break;
		case 2:
			if (0 == sort) {
				order = 5;
			} else {
				order = 4;
			}
			break;
		case 3:
			if (0 == sort) {
				order = 7;
			} else {
				order = 6;
			}
			break;
		default:
			break;
		}
		// Every sort change restarts from page 1.
		isadd = false;
		initData();
	}

}
