/*
 * Shows one mall product as a two-page vertical pager, with the product page at index 0 and the
 * detail page at index 1, plus a comment panel that slides in from the right edge. onCreate sets
 * up the status bar and views, then requests the goods detail with a progress dialog that is
 * handed to GoodsDetailCallback. The bottom-bar handlers pass fields such as goodsId, inventory,
 * sorts and combines on to other screens or requests. Back handling is layered: the detail page
 * returns to the product page, then an open comment panel is hidden, and only then does the
 * activity close.
 */
package com.velnemex.activity.mall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.velnemex.R;
import com.velnemex.adapter.CommentAdapter;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.supply.SupplyShopActivity;
import com.velnemex.info.MyinfoMallCommodityCombine;
import com.velnemex.info.MyinfoMallCommodityComment;
import com.velnemex.info.MyinfoMallCommodityService;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.utils.ConfirmDialog;
import com.velnemex.utils.ContactUtil;
import com.velnemex.utils.DisplayUtil;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.ToastUtil;
import com.velnemex.utils.UserUtil;
import com.velnemex.view.VerticalViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxParams;

public class MallComActivity extends BaseActivity {
	Context context;

	View productPanel;//商品绘制的区域
	TextView titleText;
	View titlePanel;

	/**
	 * A value of 1 hides the shop button in initViews. A value of 2 makes bottomShop open
	 * SupplyShopActivity, and any other value goes through ContactUtil.openShop.
	 */
	private int shopType;// 店铺类型
	String shopId;
	String serviceContact;
	ArrayList<MyinfoMallCommodityService> services;

	ImageView collectIcon;
	/**
	 * Chooses the request bottomCollect sends: the follow_del endpoint when true, the follow
	 * endpoint when false.
	 */
	boolean isFollowed;

	String goodsId;
	int sellFlag;
	String thumbnail;
	String price;
	/**
	 * Gates bottomBuy: zero or a negative count shows the out-of-stock toast instead of opening
	 * the buy dialog.
	 */
	int inventory;
	String description;

	View commentPanel;
	/**
	 * Set by btnComment; btnFinish and onKeyDown check it after the pager position to decide
	 * whether back should hide the comment panel.
	 */
	boolean commentOpened;
	private LinearLayout tabLayout;
	/**
	 * Position of the selected tab, used both as the child index in tabLayout and as the "type"
	 * parameter of the comment request; it starts at 0, the "all" tab.
	 */
	private int commentTabIndex;
	// binarySearch 要求按升序排列
	private int[] commentTabIds = new int[]{
			R.id.com_comment_tab_all,
			R.id.com_comment_tab_positive,
			R.id.com_comment_tab_neutral,
			R.id.com_comment_tab_negative
	};
	SwipeRefreshLayout commentRefresh;
	MoreLoading commentLoadMore;
	ListView commentList;
	CommentAdapter commentAdapter;
	/**
	 * When false, loadComments treats the call as a fresh load and resets commentPage to 1. When
	 * true, it sends commentPage unchanged, so the caller must set the page first.
	 */
	boolean commentLoading;
	int commentPage = 1;
	ArrayList<MyinfoMallCommodityComment> comments;

	private VerticalViewPager viewPager;
	ProductFragment productFragment;

	// 传给商品购买界面的数据
	private int numChoice = 1;
	private String buyHint = "";
	private String strCombine = "";// 商品组合串
	ArrayList<MyinfoMallCommoditySort> sorts;
	ArrayList<MyinfoMallCommodityCombine> combines;
	DetailFragment detailFragment;

	private void loadGoodsDetail() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("dbgd_id", "337");

		// The dialog is created before the request, so context must already be assigned; onCreate
		// does that before calling this method.
		ProgressDialog progress = ProgressDialog.show(context, "", "玩命加载中…");
		http.get("https://api.shop.example/index.php/rrg/distributor/goods_detail", params, new GoodsDetailCallback(this, progress));
	}

	private void initViews() {
		productPanel = findViewById(R.id.com_product_panel);
		titlePanel = findViewById(R.id.com_title_panel);
		titleText = (TextView) findViewById(R.id.com_title_text);

		viewPager = (VerticalViewPager) findViewById(R.id.viewpager);

		// Page 0 is the product fragment and page 1 the detail fragment, matching the indexes used
		// by showProductPage and toBottom.
		productFragment = new ProductFragment();
		detailFragment = new DetailFragment();

		FragmentManager manager = getSupportFragmentManager();
		MallPagerAdapter adapter = new MallPagerAdapter(this, manager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		commentPanel = findViewById(R.id.com_comment_panel);

		collectIcon = (ImageView) findViewById(R.id.com_collect_icon);

		View shopButton = findViewById(R.id.com_shop_lin);
		if (1 == shopType) {
			shopButton.setVisibility(View.GONE);
		}
	}

	@TargetApi(19)
	private void initStatusBar() {
		View status = findViewById(R.id.status_bar);
		// On API 19 and above the status bar becomes translucent and DisplayUtil.fitStatusBar
		// sizes the placeholder view; below that level the placeholder is hidden so it leaves no
		// gap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			DisplayUtil.fitStatusBar(getWindow(), status);
		} else {
			status.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	private void showProductPage() {
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_commodity);
		context = this;

		initStatusBar();
		initViews();
		// initViews must run before loadGoodsDetail, and context must be set before both, because
		// the request opens a ProgressDialog on it.
		loadGoodsDetail();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The Umeng analytics pause and resume calls are paired with the activity lifecycle so
		// that page sessions are timed.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 点击事件↓↓↓

	/**
	 * 查看详情
	 */
	public void toBottom(View view) {
		viewPager.setCurrentItem(1);
	}

	final void loadComments() {
		// Only a fresh load resets paging, clears the load-more footer state and shows the refresh
		// spinner. A follow-up page request skips all three.
		if (!commentLoading) {
			commentPage = 1;
			commentLoadMore.setOk();
			commentRefresh.setRefreshing(true);
		}

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("good_id", goodsId);
		params.put("type", commentTabIndex + "");
		params.put("page", commentPage + "");

		http.get("https://api.shop.example/index.php/rrg/distributor/get_comment", params, new CommentCallback(this));
	}

	@SuppressLint("NewApi")
	private void hideComments() {
		// The visibility check stops a second back press from replaying the slide-out while the
		// panel is already hidden.
		if (commentPanel.getVisibility() == View.VISIBLE) {
			productPanel.setAlpha(0);
			titlePanel.setAlpha(1);

			// Slides the panel right by one full screen width over 500 ms. HidePanelRunnable is
			// posted with the same 500 ms delay so it runs once the slide has finished.
			ObjectAnimator.ofFloat(commentPanel, "translationX", 0, DisplayUtil.getScreenWidth())
					.setDuration(500).start();

			commentPanel.postDelayed(new HidePanelRunnable(this), 500);
		}
	}

	@Override
	public void btnFinish(View view) {
		// Back first leaves the detail page, then closes the comment panel, and only then falls
		// through to the base finish behaviour.
		if (1 == viewPager.getCurrentItem()) {
			showProductPage();
		} else if (commentOpened) {
			hideComments();
		} else {
			super.btnFinish(view);
		}
	}

	/**
	 * 查看全部评论
	 */
	@SuppressLint("NewApi")
	public void btnComment(View view) {
		commentOpened = true;

		// A null adapter marks the first opening: the tabs, refresh layout, load-more footer and
		// list are wired once and the first page is requested. Later openings only replay the
		// slide-in and keep the comments already loaded.
		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter(context);

			tabLayout = (LinearLayout) commentPanel.findViewById(R.id.com_comment_tab_lin);
			tabLayout.getChildAt(0).setSelected(true);

			commentRefresh = (SwipeRefreshLayout) commentPanel.findViewById(R.id.com_comment_refresh);
			commentRefresh.setColorSchemeResources(R.color.tgz_color_ff7f00);
			commentRefresh.setOnRefreshListener(new CommentRefreshListener(this));

			commentLoadMore = (MoreLoading) commentPanel.findViewById(R.id.com_comment_load_more);
			commentLoadMore.setOnErrorListener(new CommentLoadErrorListener(this));

			commentList = (ListView) commentPanel.findViewById(R.id.com_comment_list);
			commentList.setOnScrollListener(new CommentScrollListener(this));
			commentList.setAdapter(commentAdapter);

			loadComments();
		}

		titleText.setText("商品评价");
		productPanel.setAlpha(1);
		titlePanel.setAlpha(0);

		ObjectAnimator.ofFloat(commentPanel, "translationX", DisplayUtil.getScreenWidth(), 0)
				.setDuration(500).start();

		commentPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * 收藏商品/取消收藏
	 */
	public void bottomCollect(View view) {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("ftype", "1");
		params.put("fid", goodsId);

		// The button stays disabled while the request runs, so repeated taps cannot send duplicate
		// follow or unfollow calls. FollowCallback receives the view for this reason.
		view.setEnabled(false);

		String url = isFollowed ? "https://api.shop.example/index.php/rrg/mall/follow_del"
				: "https://api.shop.example/index.php/rrg/mall/follow";
		http.get(url, params, new FollowCallback(this, view));
	}

	/**
	 * 购买
	 */
	public void bottomBuy(View view) {
		if (inventory > 0) {
			Intent intent = new Intent(context, MallCommodityBuyDialog.class);
			intent.putParcelableArrayListExtra("sort", sorts);
			intent.putParcelableArrayListExtra("combine", combines);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("thumbnail", thumbnail);
			intent.putExtra("price", price);
			intent.putExtra("inventory", inventory);
			intent.putExtra("numChoice", numChoice);
			intent.putExtra("buyHint", buyHint);
			intent.putExtra("strCombine", strCombine);

			// The buy and sell dialogs are both started with request code 34.
			startActivityForResult(intent, 34);

			overridePendingTransition(R.anim.fade_in, 0);
		} else {
			ToastUtil.show("抱歉！库存不足");
		}
	}

	/**
	 * 进货
	 */
	public void bottomSell(View view) {
		// TextUtils.isEmpty treats both a null and an empty member id as "not a member".
		if (TextUtils.isEmpty(UserUtil.getInstance(context).getMemberId())) {// 判断用户是否是进货用户
			ConfirmDialog confirm = new ConfirmDialog(context);
			confirm.setMessage("您现在还不是会员，无法进货。");
			confirm.setPositiveButton("马上开通", new SellDialogListener(this, confirm));
		} else {
			Intent intent = new Intent(context, MallCommoditySellDialog.class);
			intent.putExtra("isSell", sellFlag);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("commodityThumbnail", thumbnail);
			startActivityForResult(intent, 34);

			overridePendingTransition(R.anim.fade_in, 0);
		}
	}

	/**
	 * 客服
	 */
	public void bottomServer(View view) {
		ContactUtil.contactService(context, serviceContact);
	}

	/**
	 * 进店
	 */
	public void bottomShop(View view) {
		if (shopType == 2) {// 如果是供应商店铺
			context.startActivity(new Intent(context, SupplyShopActivity.class)
					.putExtra("shopId", Integer.valueOf(shopId)));
		} else {
			ContactUtil.openShop(context, shopId);
		}
	}

	/**
	 * 购物车
	 */
	public void btnSpcart(View view) {
		startActivity(new Intent(context, MallSpcartActivity.class));
	}

	/**
	 * 联系客服
	 */
	public void btnServer(View view) {
		// services must be non-null here. An empty list shows a toast instead of opening the
		// service dialog.
		if (!services.isEmpty()) {
			Intent intent = new Intent(context, MallCommodityServiceDialog.class);
			intent.putParcelableArrayListExtra("service", services);
			startActivity(intent);

			overridePendingTransition(R.anim.fade_in, 0);
		} else {
			ToastUtil.showText("打不开……");
		}
	}

	public void commentItem(View view) {
		// Because the ids are listed in tab order, the search result is the tab position. For
		// example, tapping the neutral tab gives 2, which becomes commentTabIndex and is sent as
		// type "2". Tapping the tab that is already selected does nothing.
		int index = Arrays.binarySearch(commentTabIds, view.getId());
		if (commentTabIndex != index) {
			tabLayout.getChildAt(commentTabIndex).setSelected(false);
			tabLayout.getChildAt(index).setSelected(true);

			commentTabIndex = index;
			loadComments();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When back is handled here, super.onKeyDown is never reached, so the default behaviour
		// that would close the activity does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (1 == viewPager.getCurrentItem()) {
				showProductPage();
				return false;
			} else if (commentOpened) {
				hideComments();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
