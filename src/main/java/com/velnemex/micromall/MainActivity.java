/*
 * Hosts the main screen: a left overlay MenuDrawer holding MenuFragment, plus four tabs whose
 * fragments swap in the main_fragment container. onCreate sets isForeground and reads the menu
 * width. It builds the drawer, which sets activity_main as its content, before initTabs looks up
 * the tab views. It then initialises SDKs and shows a prompt when AuthHelper reports a status
 * other than 1. currentTab indexes both tabViews and fragments. onBackPressed steps back from an
 * open drawer, to the home tab, to the launcher.
 */
package com.velnemex.micromall;

import com.velnemex.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.a.p;
import android.view.View;

import com.velnemex.activity.index.IndexHomeFragment;
import com.velnemex.activity.index.IndexPay1Activity;
import com.velnemex.activity.index.MenuFragment;
import com.velnemex.activity.mall.MallFragment;
import com.velnemex.activity.mine.MineFragment;
import com.velnemex.activity.shop.ShopFragment;
import com.velnemex.gathering.GatheringActivity;
import com.velnemex.micromall.wannoo.ActivityLauncher;
import com.velnemex.micromall.wannoo.AuthHelper;
import com.velnemex.user.LoginActivity;
import com.velnemex.utils.DisplayUtil;
import com.velnemex.utils.SdkInitializer;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.MenuDrawer.Type;
import net.simonvt.menudrawer.Position;

public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		context = this;
		isForeground = true;
		// Kept so onBackPressed can restore this menu width on returning to the home tab.
		menuSize = DisplayUtil.getMenuWidth();
		
		initMenuDrawer();
		
		SdkInitializer.init(getApplicationContext());
		
		initTabs();
		
		showAuthDialog();
	}
	
	/** 侧滑菜单 */
	private MenuDrawer menuDrawer;
	private MenuFragment menuFragment;
	private int menuSize;
	
	private void initMenuDrawer() {
		menuDrawer = MenuDrawer.attach(this, Type.OVERLAY,Position.LEFT);
		menuDrawer.setMenuView(R.layout.menu_content);
		menuDrawer.setContentView(R.layout.activity_main);
		
		menuFragment = new MenuFragment();
		
		menuDrawer.setMenuSize(menuSize);
		getSupportFragmentManager().a()
				.a(R.id.menu_content, menuFragment).a();
	}
	
	Context context;
	/** 标志是否在前台 */
	public static boolean isForeground = false;
	
	private void showAuthDialog() {
		int status = AuthHelper.getStatus();
		// Any status other than 1, for example 0 or 2, builds the prompt; status 1 skips it.
		if (status != 1) {
			p builder = new p(context);
			builder.a(false);
			builder.b(AuthHelper.getMessage());
			builder.b("下次再说", null);
			builder.a("前往认证", new AuthDialogListener(this));
			builder.c();
		}
	}
	
	int currentTab;
	View[] tabViews;
	/**
	 * The order fixes tab indexes 0 home, 1 mall, 2 shop, 3 mine, matching fragments. Index 0 is
	 * where back returns.
	 */
	static final int[] tabIds = {
			R.id.tab_home_radio, R.id.tab_mall_radio, 
			R.id.tab_shop_radio, R.id.tab_myself_radio
	};
	
	/** 主页的主体内容 */
	private IndexHomeFragment homeFragment;
	/** 购物商城的Fragment */
	private MallFragment mallFragment;
	/** 店铺的Fragment */
	private ShopFragment shopFragment;
	/** 我的Fragment */
	private MineFragment mineFragment;
	/** 碎片列表 */
	Fragment[] fragments;
	
	private void initTabs() {
		
		// Sized 4 to match tabIds; adding an id without growing this array throws
		// ArrayIndexOutOfBoundsException in the loop.
		tabViews = new View[4];
		for (int i = 0, len = tabIds.length; i < len; ++i) {
			tabViews[i] = findViewById(tabIds[i]);
			tabViews[i].setOnClickListener(tabClickListener);
		}
		
		tabViews[0].setSelected(true);
		
		homeFragment = new IndexHomeFragment();
		mallFragment = new MallFragment();
		shopFragment = new ShopFragment();
		mineFragment = new MineFragment();
		fragments = new Fragment[] {
			homeFragment, mallFragment, shopFragment, mineFragment
		};
		
		FragmentTransaction transaction = getSupportFragmentManager().a();
		transaction.a(R.id.main_fragment, homeFragment).c(homeFragment).a();
		
		// 侧滑页面的按钮
		findViewById(R.id.base_title_logo).setOnClickListener(new MenuButtonListener(this));
	}
	
	/**
	 * Field initialisers run before onCreate, so this listener already exists when initTabs
	 * attaches it.
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	
	/**
	 * 拉开侧边栏
	 * @param v
	 */
	public void menuOpen(final View v) {
		menuDrawer.l();
	}
	
	/**
	 * 关闭侧边栏
	 * @param v
	 */
	public void menuColsed(final View v) {
		menuDrawer.m();
	}
		
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int mode = intent.getIntExtra("mode", 0);
		// Modes 1 and 2 reopen LoginActivity with the same mode and close this screen. Any other
		// value, including the default 0, changes nothing.
		if (mode == 1 || mode == 2) {
			Intent login = new Intent(context, LoginActivity.class);
			login.putExtra("mode", mode);
			startActivity(login);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		int status = menuDrawer.getDrawerState();
		if (status == MenuDrawer.STATE_OPEN || status == MenuDrawer.STATE_OPENING) {
			menuDrawer.m();
		} else if (currentTab != 0) {
			FragmentTransaction transaction = getSupportFragmentManager().a();
			transaction.b(fragments[currentTab]).c(fragments[0]).a();
			tabViews[currentTab].setSelected(false);
			tabViews[0].setSelected(true);
			currentTab = 0;
			menuDrawer.setMenuSize(menuSize);
		} else {
			// On the home tab, back sends a HOME intent to show the launcher instead of finishing
			// this activity.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isForeground = false;
	}
	
	/**
	 * 收钱点击事件
	 * @param view
	 */
	public void btnGathering(final View view) {
		// 跳转到收钱页面
		ActivityLauncher.launch(context, GatheringActivity.class);
	}
	
	/** 支付按钮点击事件 */
	public void btnPay(final View view) {
		// 跳转到支付界面
		ActivityLauncher.launch(context, IndexPay1Activity.class);
	}
}
