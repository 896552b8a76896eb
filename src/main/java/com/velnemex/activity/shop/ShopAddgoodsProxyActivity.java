/*
 * Shows a paged grid of goods fetched from the store's distributor list and lets the user search,
 * sort, filter by category and submit the goods they picked. Every list request goes through
 * loadDistributors, which builds its parameters from shared fields: orderType, searchKeywords,
 * categoryId, pageNumber and loadingMore. Scrolling to the end of a full page of 20 raises
 * pageNumber and repeats the request with loadingMore set. A sliding category panel drills down
 * through levels with loadCategories, tracking the path in classifyLevel and categoryIdLevel1 to
 * categoryIdLevel3. Picks reported by GoodsAdapter are kept in checkedIds and sent by btnCheck as
 * one comma-joined string.
 */
package com.velnemex.activity.shop;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.ClassifyAdapter;
import com.velnemex.adapter.GoodsAdapter;
import com.velnemex.info.MyInfoShopAddgoodsProxy;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.ScreenUtils;
import com.velnemex.utils.ToastUtils2;
import com.wsm.pulltorefresh.PullToRefreshBase;
import com.wsm.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.tsz.afinal.http.AjaxParams;

/**
 * The activity acts as its own listener for clicks, long clicks, text changes, grid scrolling,
 * pull-to-refresh and adapter selection, so the handlers below share the fields directly.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShopAddgoodsProxyActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        View.OnLongClickListener, AbsListView.OnScrollListener, GoodsAdapter.CheckedIdsListener,
        PullToRefreshBase.OnRefreshListener<GridView> {

	/**
	 * Kept as the Context handed to adapters, dialogs, toasts and intents.
	 */
	Context context = this;
	
	GoodsAdapter goodsAdapter;// gridview适配器
	ArrayList<MyInfoShopAddgoodsProxy> goodsList;
	
	/**
	 * onSelectionChanged replaces this list with the adapter's own list, and btnCheck needs at
	 * least one entry before it sends anything.
	 */
	private ArrayList<Integer> checkedIds;// 选中的商品Id列表
	
	PullToRefreshGridView gridView;
	
	private View searchCleanButton;// 搜索栏-清空
	private ImageView searchButton;// 搜索栏-搜索
	
	private EditText searchEditText;// 搜索栏-输入框
	
	private View toTopButton;// 滚动至顶部
	
	private TextView checkCountText;// 已选商品
	
	/**
	 * Filled in initViews in the same order as orderButtonIds, so index 3 is always the category
	 * button that loadDistributors highlights.
	 */
	private ArrayList<View> orderButtons;// 排序方式按钮列表
	
	private ImageView orderArrow1,orderArrow2;// 供货价、代销价右侧的小箭头
	
	private int[] orderButtonIds = new int[]{ R.id.shop_addgoods_proxy_order_btn0,
			R.id.shop_addgoods_proxy_order_btn1,R.id.shop_addgoods_proxy_order_btn2,
			R.id.shop_addgoods_proxy_order_btn3 };// 排序方式按钮id
	
	View addMoreView;// 正在载入更多商品
	View classifyPanel, classifyLoading;// 分类面板、加载提示
	private View classifyConfirmButton;// 分类面板-选中
	
	private View classifyAllButton;// 分类面板-全部按钮
	private int screenWidth;// 屏幕宽度，分类面板动画使用
	
	TextView classifyText0,classifyText1;// 分类标题栏
	
	ListView classifyListView;// 分类列表
	ClassifyAdapter classifyAdapter;// 分类列表适配器

	ArrayList<HashMap<String, String>> classifyList;// 分类列表数据
	
	String categoryNameLevel0;// 分类名称，一级
	String categoryNameLevel1;// 分类名称，二级
	
	String categoryIdLevel0;// 分类ID，零级，全部
	String categoryIdLevel1;// 分类ID，一级
	String categoryIdLevel2;// 分类ID，二级
	String categoryIdLevel3;// 分类ID，三级
	
	String categoryId;//当前选中的分类
	
	/**
	 * Set to 0 or 1 by btnClassify and showClassifyPanel, and read by loadCategories to decide
	 * whether the confirm button shows.
	 */
	int classifyLevel = 0;// 当前分类等级
	
	
	/**
	 * When true, loadDistributors keeps the already raised pageNumber and skips the loading
	 * overlay instead of restarting at page 1.
	 */
	boolean loadingMore;// 正在加载更多商品
	
	View checkButton, okView;// 按钮、操作完成提示框

	/**
	 * Sent as "order". 1 is the default button 0; button 1 switches between 3 (up arrow) and 2
	 * (down arrow); button 2 switches between 4 (down arrow) and 5 (up arrow).
	 */
	private int orderType = 1;// 排序方式
	/**
	 * onScroll assumes pages of 20 items when it decides whether to fetch the next page.
	 */
	private int pageNumber = 1;// 当前展示页数

	/**
	 * Repeated by paging and pull-to-refresh so they keep the same search; an empty array sends no
	 * "kw" parameter.
	 */
	private String[] searchKeywords = new String[0];// 当前列表使用的搜索关键字

	/**
	 * Also used as the postDelayed delay in hideClassifyPanel, so the panel is hidden only after
	 * the slide ends.
	 */
	private int animationDuration = 300;// 动画时长，毫秒

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_addgoods_proxy);
		// The lists must exist before initViews fills orderButtons, and initViews must run before
		// loadDistributors, which reads orderButtons.get(3).
		goodsList = new ArrayList<MyInfoShopAddgoodsProxy>();
		checkedIds = new ArrayList<Integer>();
		orderButtons = new ArrayList<View>();
		initViews();
		initClassify();
		loadDistributors();
	}

	/**
	 * Calling this with no arguments stores an empty keyword array, so changing the sort order or
	 * the category drops any earlier search term.
	 */
	private void loadDistributors(String... keywords) {
		searchKeywords = keywords;
		// A fresh load restarts at page 1 behind the overlay, while a load-more request keeps the
		// page onScroll already raised.
		if (!loadingMore) {
			LoadingHelper.getInstance().show();
			pageNumber = 1;
		}
		AjaxParams p = new AjaxParams();
		p.put("token", token);
		p.put("order", orderType+"");
		// Only the first keyword is sent; a trimmed empty search still sends "kw" with an empty
		// value.
		if (keywords.length > 0) {
			p.put("kw", keywords[0]);
		}
		// The category button stays highlighted for as long as a category filter is active.
		if (!TextUtils.isEmpty(categoryId)) {
			orderButtons.get(3).setSelected(true);
			p.put("cate_id", categoryId);
		} else {
			orderButtons.get(3).setSelected(false);
		}
		// For example, the second load-more after a fresh load sends page "3".
		p.put("page", pageNumber+"");
		loge.e("params:" + p.toString());
		http.get("https://app.mall.example/index.php/rrg/store/distributor_list", p, new DistributorListResponse(this));
	}

	private void initViews() {
		initLoading(context, R.id.shop_addgoods_proxy_loading).setOnClickListener(new LoadingClickListener(this));
		
		searchEditText = (EditText) findViewById(R.id.shop_addgoods_proxy_edittext);
		searchEditText.addTextChangedListener(this);
		searchButton = (ImageView) findViewById(R.id.shop_addgoods_proxy_edittext_btn_search);
		searchButton.setOnClickListener(this);
		searchCleanButton = findViewById(R.id.shop_addgoods_proxy_edittext_btn_search_clean);
		searchCleanButton.setOnClickListener(this);
		
		// Index i lines up with orderButtonIds[i], so the switch in onClick and the selectOrder
		// indices refer to the same buttons.
		for (int i = 0,l = orderButtonIds.length; i < l; i++) {
			orderButtons.add(findViewById(orderButtonIds[i]));
			orderButtons.get(i).setOnClickListener(this);
		}
		// Matches the initial orderType of 1.
		orderButtons.get(0).setSelected(true);
		
		orderArrow1 = (ImageView) findViewById(R.id.shop_addgoods_proxy_order_arrow1);
		orderArrow2 = (ImageView) findViewById(R.id.shop_addgoods_proxy_order_arrow2);
		
		toTopButton = findViewById(R.id.shop_addgoods_proxy_toTOP);
		toTopButton.setOnClickListener(this);
		
		addMoreView = findViewById(R.id.shop_addgoods_view_addmore);
		
		gridView = (PullToRefreshGridView) findViewById(R.id.shop_addgoods_proxy_gridview);
		
		goodsAdapter = new GoodsAdapter(context);
		goodsAdapter.setCheckedIdsListener(this);
		gridView.setAdapter(goodsAdapter);
		gridView.setOnScrollListener(this);// 添加滚动监听
		gridView.setOnRefreshListener(this);// 添加下拉刷新监听
		
		// A long press on the menu button opens the bottom menu built in onLongClick.
		findViewById(R.id.shop_addgoods_btn_menu).setOnLongClickListener(this);
		
		checkCountText = (TextView) findViewById(R.id.shop_addgoods_text_check);
		checkButton = findViewById(R.id.shop_addgoods_btn_check);
		checkButton.setOnClickListener(this);
		okView = findViewById(R.id.shop_addgoods_proxy_view_ok);
		findViewById(R.id.shop_addgoods_proxy_btn_ok1).setOnClickListener(this);
		findViewById(R.id.shop_addgoods_proxy_btn_ok2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_addgoods_proxy_edittext_btn_search:
			searchDistributors();
			break;
		case R.id.shop_addgoods_proxy_edittext_btn_search_clean:
			clearSearchText();
			break;
		case R.id.shop_addgoods_proxy_order_btn0:
			if (orderType != 1) {
				scrollToTop();
				selectOrder(1);
			} 
			break;
		case R.id.shop_addgoods_proxy_order_btn1:
			// From any other order the first tap gives 3; the next tap gives 2, then 3 again, so
			// the button flips between the two arrow directions.
			if (orderType != 3) {
				scrollToTop();
				selectOrder(3);
			} else if (orderType == 3){
				scrollToTop();
				selectOrder(2);
			}
			break;
		case R.id.shop_addgoods_proxy_order_btn2:
			// Same toggle as button 1: the first tap gives 4, then 5, then 4.
			if (orderType != 4) {
				scrollToTop();
				selectOrder(4);
			} else if (orderType == 4) {
				scrollToTop();
				selectOrder(5);
			}
			break;
		case R.id.shop_addgoods_proxy_order_btn3:
			showClassifyPanel();
			break;
		case R.id.shop_addgoods_proxy_toTOP:
			scrollToTop();
			break;
		case R.id.shop_addgoods_proxy_btn_ok1:
			// Reopens this screen as a new instance with an empty selection and default sort, and
			// closes the current one.
			startActivity(new Intent(context, ShopAddgoodsProxyActivity.class));
			finish();
			break;
		case R.id.shop_addgoods_proxy_btn_ok2:
			startActivity(new Intent(context,ShopCommodityActivity.class));
			finish();
			break;
		case R.id.shop_addgoods_btn_check:
			btnCheck();
			break;
		}
	}
	
	/**
	 * 展示分享弹窗
	 */
	private void showShareDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced with the custom share layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setContentView(R.layout.dialog_item_shop_share);
	}

	/**
	 * 选中某排序方式
	 * 
	 * @param orderType 排序方式
	 */
	private void selectOrder(int orderType) {
		// The field is set before loadDistributors so the request carries the new order.
		this.orderType = orderType;
		loadDistributors();
		if (1 == this.orderType) {
			orderButtons.get(0).setSelected(true);
			orderButtons.get(1).setSelected(false);
			orderButtons.get(2).setSelected(false);
			orderArrow1.setImageResource(R.drawable.arrow_triangle);
			orderArrow2.setImageResource(R.drawable.arrow_triangle);
		} else if (2 == this.orderType) {
			orderButtons.get(0).setSelected(false);
			orderButtons.get(1).setSelected(true);
			orderButtons.get(2).setSelected(false);
			orderArrow1.setImageResource(R.drawable.arrow_triangle_down);
			orderArrow2.setImageResource(R.drawable.arrow_triangle);
		} else if (3 == this.orderType) {
			orderButtons.get(0).setSelected(false);
			orderButtons.get(1).setSelected(true);
			orderButtons.get(2).setSelected(false);
			orderArrow1.setImageResource(R.drawable.arrow_triangle_up);
			orderArrow2.setImageResource(R.drawable.arrow_triangle);
		} else if (4 == this.orderType) {
			orderButtons.get(0).setSelected(false);
			orderButtons.get(1).setSelected(false);
			orderButtons.get(2).setSelected(true);
			orderArrow1.setImageResource(R.drawable.arrow_triangle);
			orderArrow2.setImageResource(R.drawable.arrow_triangle_down);
		} else if (5 == this.orderType) {
			orderButtons.get(0).setSelected(false);
			orderButtons.get(1).setSelected(false);
			orderButtons.get(2).setSelected(true);
			orderArrow1.setImageResource(R.drawable.arrow_triangle);
			orderArrow2.setImageResource(R.drawable.arrow_triangle_up);
		}
	}
	
	/**
	 * 选中的商品操作
	 */
	private void btnCheck() {
		// With nothing picked, only a toast appears and no request is made.
		if (checkedIds.size() >= 1) {
			AjaxParams p = new AjaxParams();
			p.put("token", token);
			// For example, ids [12, 7, 30] build ",12,7,30", and substring(1) sends "12,7,30".
			StringBuffer ids = new StringBuffer();
			for (Iterator<Integer> it = checkedIds.iterator(); it.hasNext();) {
				ids.append("," + it.next());
			}
			p.put("dis_ids", ids.substring(1));
			// Disabled before the request goes out, so a second tap cannot send the same ids
			// again.
			checkButton.setEnabled(false);
			loge.e("添加代销params:" + p.toString());
			http.get("https://app.mall.example/index.php/rrg/store/dis_add", p, new DistributorAddResponse(this));
		} else {
			ToastUtils2.show(context, "请先选择您满意的商品");
		}
	}
	
	/**
	 * 搜索
	 */
	private void searchDistributors() {
		String keyword = searchEditText.getText().toString().trim();
		loadDistributors(keyword);
		// Clearing the box fires afterTextChanged, which hides the search buttons; the hint then
		// shows the term that was searched.
		searchEditText.setText("");
		searchEditText.setHint(keyword);
	}
	
	private void scrollToTop() {
		gridView.getRefreshableView().smoothScrollToPosition(0);
	}
	
	private void clearSearchText() {
		searchEditText.setText("");
	}
	
	/**
	 * 初始化分类面板
	 */
	private void initClassify() {
		classifyList = new ArrayList<HashMap<String, String>>();
		screenWidth = ScreenUtils.getScreenWidth(context);
		classifyPanel = findViewById(R.id.shop_addgoods_proxy_classify);
		classifyLoading = findViewById(R.id.shop_addgoods_proxy_classify_loading);
		classifyConfirmButton = findViewById(R.id.shop_addgoods_proxy_classify_btn_sure);
		classifyText0 = (TextView) findViewById(R.id.shop_addgoods_proxy_classify_text0);
		classifyText1 = (TextView) findViewById(R.id.shop_addgoods_proxy_classify_text1);
		classifyListView = (ListView) findViewById(R.id.shop_addgoods_proxy_classify_listview);
		classifyAllButton = findViewById(R.id.shop_addgoods_proxy_classify__btn_all);
		classifyAdapter = new ClassifyAdapter(context);
		classifyListView.setAdapter(classifyAdapter);
		classifyListView.setOnItemClickListener(new ClassifyItemClickListener(this));
	}

	/**
	 * 显示分类面板
	 */
	private void showClassifyPanel() {
		// With no active filter the drill-down restarts from root "0" with breadcrumbs hidden;
		// otherwise the earlier path is kept and the "all" button offers a way to clear the
		// filter.
		if (TextUtils.isEmpty(categoryId)) {
			classifyLevel = 0;
			categoryIdLevel1 = "";
			categoryIdLevel2 = "";
			categoryIdLevel3 = "";
			classifyText0.setVisibility(View.GONE);
			classifyText1.setVisibility(View.GONE);
			loadCategories("0");
			classifyAllButton.setVisibility(View.GONE);
		} else {
			classifyAllButton.setVisibility(View.VISIBLE);
		}
		classifyPanel.setVisibility(View.VISIBLE);
		// Slides the panel in from the right screen edge to x = 0.
		ObjectAnimator.ofFloat(classifyPanel, "translationX", screenWidth, 5,0)
		.setDuration(animationDuration)
		.start();
	}

	/**
	 * 隐藏分类面板
	 */
	private void hideClassifyPanel() {
		// Reverse slide, from x = 0 out to the right screen edge.
		ObjectAnimator.ofFloat(classifyPanel, "translationX", 0, screenWidth-5, screenWidth)
		.setDuration(animationDuration)
		.start();
		classifyPanel.postDelayed(new HideClassifyPanelTask(this), animationDuration);// 动画执行完毕，将面板设置为不可见
	}
	
	public void btnClassify(View v) {
		// The breadcrumb texts step back a level and keep the panel open; every other view closes
		// the panel first.
		switch (v.getId()) {
		case R.id.shop_addgoods_proxy_classify_text0:
			classifyText0.setVisibility(View.GONE);
			classifyText1.setVisibility(View.GONE);
			classifyLevel = 0;
			// categoryIdLevel1 is left set, but with classifyLevel at 0 loadCategories still hides
			// the confirm button.
			categoryIdLevel2 = null;
			categoryIdLevel3 = null;
			loadCategories("0");
			break;
		case R.id.shop_addgoods_proxy_classify_text1:
			classifyText1.setVisibility(View.GONE);
			classifyLevel = 1;
			// Reloads the children of the first-level pick; categoryIdLevel2 is kept and only
			// level 3 is cleared.
			loadCategories(categoryIdLevel1);
			categoryIdLevel3 = null;
			break;
		default:
			hideClassifyPanel();
			switch (v.getId()) {
			case R.id.shop_addgoods_proxy_classify_btn_sure:
				// The deepest non-empty level wins. For example, level1 "5", level2 "18" and an
				// empty level3 give categoryId "18". If all three are empty the switch breaks
				// without reloading.
				if (!TextUtils.isEmpty(categoryIdLevel3)) {
					categoryId = categoryIdLevel3;
				} else if (!TextUtils.isEmpty(categoryIdLevel2)) {
					categoryId = categoryIdLevel2;
				} else if (!TextUtils.isEmpty(categoryIdLevel1)) {
					categoryId = categoryIdLevel1;
				} else {
					break;
				}
				loadDistributors();
				break;
			case R.id.shop_addgoods_proxy_classify__btn_all:
				// Reloads only when a filter was active, so tapping "all" with no filter just
				// closes the panel.
				if (!TextUtils.isEmpty(categoryId)) {//有分类ID
					categoryId = "";
					loadDistributors();
				}
				break;
			}
			break;
		}
	}
	
	/**
	 * 获取分类列表
	 * 
	 * @param parentCategoryId
	 */
	void loadCategories(String parentCategoryId) {
		// Confirm is offered only below the root level, once a first-level category has been
		// chosen.
		if (classifyLevel > 0 && !TextUtils.isEmpty(categoryIdLevel1)) {
			classifyConfirmButton.setVisibility(View.VISIBLE);
		} else {
			classifyConfirmButton.setVisibility(View.INVISIBLE);
		}
		AjaxParams p = new AjaxParams();
		p.put("token", token);
		// An empty parent id sends no "cate_id".
		if (!TextUtils.isEmpty(parentCategoryId)) {
			p.put("cate_id", parentCategoryId);
		}
		classifyLoading.setVisibility(View.VISIBLE);
		loge.e("level" + classifyLevel + "params:" + p.toString());
		http.get("https://app.mall.example/index.php/rrg/store/get_distributor_cate", p, new CategoryListResponse(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A non-empty box shows the search and clear buttons and moves the text from centered to
		// vertically centered only.
		int length = s.length();
		if (length > 0) {
			searchButton.setVisibility(View.VISIBLE);
			searchCleanButton.setVisibility(View.VISIBLE);
			searchEditText.setGravity(Gravity.CENTER_VERTICAL);
		}else{
			searchButton.setVisibility(View.INVISIBLE);
			searchCleanButton.setVisibility(View.GONE);
			searchEditText.setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The top button appears once the first item has scrolled out of view.
		toTopButton.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
		int lastItem = gridView.getRefreshableView().getLastVisiblePosition();
		// With pageNumber 1 and last visible position 19, 1*20 == 20 loads page 2. pageNumber
		// rises at once, so repeated scroll events at the same position do not load it again. A
		// page shorter than 20 never meets the test, so no further pages load.
		if (pageNumber * 20 == (lastItem +1)) {
			addMoreView.setVisibility(View.VISIBLE);
			pageNumber++;
			loadingMore = true;
			loadDistributors(searchKeywords);
		}
	}

	@Override
	public void onSelectionChanged(ArrayList<Integer> ids) {
		// The adapter's list is adopted as is, and the count label shows its size.
		checkedIds = ids;
		checkCountText.setText(""+ids.size());
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// Repeats the last search; unless loadingMore is set, the list restarts at page 1.
		loadDistributors(searchKeywords);
	}

	@Override
	public boolean onLongClick(View v) {
		// Built as a custom dialog docked at the bottom, with each menu item given a listener that
		// also receives this dialog.
		final AlertDialog dialog = (new AlertDialog.Builder(this)).create();
		dialog.show();
		Window win = dialog.getWindow();
		win.setWindowAnimations(R.style.dialogWindowAnim);
		win.setContentView(R.layout.item_addproxy_menu);
		win.setGravity(Gravity.BOTTOM);
		win.findViewById(R.id.item_addproxy_menu0).setOnClickListener(new AddproxyMenuClickListener0(this,dialog));
		win.findViewById(R.id.item_addproxy_menu1).setOnClickListener(new AddproxyMenuClickListener1(this,dialog));
		win.findViewById(R.id.item_addproxy_menu2).setOnClickListener(new AddproxyMenuClickListener2(this,dialog));
		// Returning false reports the long press as not consumed.
		return false;
	}
}
