/*
 * Shows one shop's page: a header with logo, banner, name, counts and a follow button, above three
 * tabs (goods, info, comments) that are fragments sharing one container. onCreate reads shopId
 * from the intent, builds the views and fragments, then requests the shop info, and callback
 * objects handle the replies. Tabs switch by comparing selectedTab with currentTab, which both
 * index into tabFragments. Each fragment reports whether it is scrolled to its top through
 * setChildTop, which drives the pull layout.
 */
package com.velnemex.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.ChildTopListener;
import com.velnemex.info.MyinfoPopMenu;
import com.velnemex.utils.MyMore;
import com.velnemex.utils.PullPushLayoutShop;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class MallShopActivity extends BaseActivity implements View.OnClickListener, ChildTopListener {

	Context context;

	String shopId;

	View headerView;

	PullPushLayoutShop pullLayout;

	/**
	 * 店铺LOGO
	 */
	ImageView shopLogo;
	/**
	 * 店铺背景
	 */
	ImageView shopBanner;
	/**
	 * 店铺名字
	 */
	TextView shopNameText;
	/**
	 * 粉丝数量
	 */
	TextView fansText;
	/**
	 * 宝贝数量
	 */
	TextView goodsCountText;
	/**
	 * 关注按钮
	 */
	View followButton;
	/**
	 * 关注文字
	 */
	TextView followText;
	/**
	 * 是否关注
	 */
	boolean following;

	/**
	 * 店铺地址
	 */
	String shopAddress;
	/**
	 * 店铺电话
	 */
	String shopPhone;
	/**
	 * 店铺简介
	 */
	String shopDescription;
	/**
	 * 店铺二维码
	 */
	String shopQrCode;
	/**
	 * 店铺名称
	 */
	String shopTitle;

	/**
	 * 页面Tab布局
	 */
	private LinearLayout tabLayout;
	/**
	 * 页面选中Tab
	 */
	private int selectedTab;

	/**
	 * 页面当前显示Tab
	 */
	private int currentTab;

	/**
	 * 页面Tab所用Fragment列表
	 */
	private Fragment[] tabFragments;

	/**
	 * 商品列表
	 */
	ShopGoodsFragment goodsFragment;
	/**
	 * 店铺详情
	 */
	private ShopInfoFragment infoFragment;
	/**
	 * 商品评论
	 */
	private ShopCommentFragment commentFragment;

	/**
	 * Must run after shopId is read, because the info and comment fragments receive it here; a
	 * missing extra is passed on as null.
	 */
	private void initViews() {
		findViewById(R.id.shop_search).setOnClickListener(this);

		MyMore more = (MyMore) findViewById(R.id.my_more);
		ArrayList<MyinfoPopMenu> list = new ArrayList<MyinfoPopMenu>();
		list.add(new MyinfoPopMenu(R.drawable.icon_menu_qrcode, "分享店铺"));
		list.add(new MyinfoPopMenu(R.drawable.icon_menu_kefu, "联系客服"));
		more.setOnMoreListener(list, new ShopMenuListener(this));

		pullLayout = ((PullPushLayoutShop) findViewById(R.id.layout_pull_push));

		headerView = findViewById(R.id.shop_header);
		shopLogo = ((ImageView) findViewById(R.id.shop_logo));
		shopBanner = ((ImageView) findViewById(R.id.shop_banner));
		shopNameText = ((TextView) findViewById(R.id.shop_name));
		fansText = ((TextView) findViewById(R.id.shop_fans_text));
		goodsCountText = ((TextView) findViewById(R.id.shop_goods_count_text));
		followButton = findViewById(R.id.shop_follow);
		followButton.setOnClickListener(this);
		followText = ((TextView) findViewById(R.id.shop_follow_text));

		tabLayout = ((LinearLayout) findViewById(R.id.shop_tab_layout));
		// Marks the first tab to match the goods fragment added below, since currentTab starts at
		// its default of 0.
		tabLayout.getChildAt(0).setSelected(true);

		goodsFragment = new ShopGoodsFragment();
		goodsFragment.setChildTopListener(this);

		infoFragment = new ShopInfoFragment();
		infoFragment.setChildTopListener(this);
		infoFragment.setShopId(shopId);

		commentFragment = new ShopCommentFragment();
		commentFragment.setChildTopListener(this);
		commentFragment.setShopId(shopId);

		tabFragments = new Fragment[] { goodsFragment, infoFragment, commentFragment };

		FragmentTransaction initTransaction = getSupportFragmentManager().beginTransaction();
		// After recreation the FragmentManager brings back old fragments in the container, so they
		// are removed in the same transaction that adds the fresh goods fragment, leaving only one
		// visible.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored != null && restored.getId() == R.id.fragment_container) {
				initTransaction.remove(restored);
			}
		}
		initTransaction.add(R.id.fragment_container, goodsFragment).commit();

		findViewById(R.id.shop_back).setOnClickListener(new ShopBackClickListener(this));
	}

	/**
	 * Fragments are added the first time they are selected and only shown or hidden afterwards, so
	 * each keeps its state. Example: going from goods (0) to comments (2) adds and shows comments,
	 * hides goods, moves the selected state from tab view 0 to 2 and sets currentTab to 2. Picking
	 * the current tab again does nothing.
	 */
	private void switchTab() {
		if (selectedTab != currentTab) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();

			if (!tabFragments[selectedTab].isAdded()) {
				transaction.add(R.id.fragment_container, tabFragments[selectedTab]);
			}

			transaction.show(tabFragments[selectedTab]);
			transaction.hide(tabFragments[currentTab]);
			transaction.commit();

			tabLayout.getChildAt(selectedTab).setSelected(true);
			tabLayout.getChildAt(currentTab).setSelected(false);

			currentTab = selectedTab;
		}
	}

	/**
	 * 关注或取消关注
	 */
	private void toggleFollow() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("ftype", "3");
		params.put("fid", shopId);

		// Blocks repeated taps while the request is pending; nothing in this class enables the
		// button again.
		followButton.setEnabled(false);
		String url;

		// The following flag decides whether the request removes or adds the follow; the other
		// parameters are the same either way.
		if (following) {
			url = "https://app.mall.example/index.php/rrg/mall/follow_del";
		} else {
			url = "https://app.mall.example/index.php/rrg/mall/follow";
		}

		http.get(url, params, new FollowCallback(this));
	}

	/**
	 * 加载店铺信息
	 */
	protected void loadShopInfo() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("sid", shopId);

		http.get("https://app.mall.example/index.php/rrg/supplier/index", params,
				new ShopInfoCallback(this));
	}

	@Override
	public void setChildTop(boolean isChildTop) {
		// All three fragments share this one flag on the pull layout.
		pullLayout.setIsChildTop(isChildTop);
	}

	/**
	 * Unlike btnItem, this does not check shopId before switching.
	 */
	protected void selectInfoTab() {
		selectedTab = 1;
		switchTab();
	}

	/**
	 * The info and comment tabs ignore taps when shopId is null or empty and return before
	 * switchTab; the goods tab always switches. An unlisted view id leaves selectedTab unchanged,
	 * so switchTab then does nothing.
	 */
	public void btnItem(View view) {
		switch (view.getId()) {
		case R.id.shop_tab_goods:
			selectedTab = 0;//商品
			break;
		case R.id.shop_tab_info:
			if (!TextUtils.isEmpty(shopId)) {
				selectedTab = 1;//简介
			} else {
				return;
			}
			break;
		// There is no break here, but this is the last case, so control reaches switchTab either
		// way.
		case R.id.shop_tab_comment:
			if (!TextUtils.isEmpty(shopId)) {
				selectedTab = 2;//评论
			} else {
				return;
			}
		}

		switchTab();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shop_search:
			// Opens search limited to this store; overridePendingTransition(0, 0) turns off the
			// transition animation.
			Intent intent = new Intent(context, MallSearchActivity.class);
			intent.putExtra("storeId", shopId);
			intent.putExtra("searchMode", 2);
			startActivity(intent);
			overridePendingTransition(0, 0);
			break;
		case R.id.shop_follow:
			toggleFollow();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_shop);
		setStatusColor(-1973791);

		context = this;

		shopId = getIntent().getStringExtra("shopId");

		initViews();

		loadShopInfo();
	}

	// 友盟统计
	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The no-argument Handler uses this thread's looper, so ShopLoadTask runs on the main
		// thread 50 ms after each onStart, including every return to the foreground.
		Handler handler = new Handler();
		handler.postDelayed(new ShopLoadTask(this), 50);
	}

}
