/*
 * Shows the shop's income records in pages of 20, with a three-way filter (all, unfinished,
 * finished) and pull-to-refresh. loadIncome sends token, the condi filter and page, and
 * IncomeListCallback receives the reply. onScroll advances page and sets isLoadingMore when the
 * last loaded row comes into view. loadIncome then keeps that page instead of restarting at 1 and
 * does not show the full-screen loading indicator.
 */
package com.velnemex.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.IncomeAdapter;
import com.velnemex.info.MyinfoShopIncome;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.SearchTitleItem;
import com.umeng.analytics.MobclickAgent;
import com.wsm.pulltorefresh.PullToRefreshBase;
import com.wsm.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class ShopIncomeActivity extends BaseActivity implements
		AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> {

	Context context = this;

	PullToRefreshListView incomeList;
	IncomeAdapter incomeAdapter;

	View addMoreView;
	TextView bottomTotalText;
	TextView bottomCountText;

	/**
	 * Sent as "condi". It starts at 0, the first filter item.
	 */
	int condition = 0;
	private int page = 1;
	ArrayList<MyinfoShopIncome> incomes = new ArrayList<MyinfoShopIncome>();
	boolean isLoadingMore;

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
		setContentView(R.layout.activity_shop_income);

		initViews();

		bindLoadingView();
		loadIncome();
	}

	/**
	 * A fresh load resets page to 1 and shows the loading indicator. A next-page load keeps the
	 * page onScroll has already incremented.
	 */
	final void loadIncome() {
		if (!isLoadingMore) {
			page = 1;
			LoadingHelper.getInstance().showLoading();
		}

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("condi", "" + condition);
		params.put("page", "" + page);

		loge.e("params:" + params.toString());

		http.get("http://app.mall.example/index.php/rrg/store/store_income",
				params, new IncomeListCallback(this));

	}

	private void bindLoadingView() {
		initLoading(context, R.id.shop_income_loading).setOnClickListener(
				new IncomeReloadListener(this));
	}

	private void initViews() {
		SearchTitleItem titleItem = (SearchTitleItem) findViewById(R.id.shop_income_title);
		titleItem.setItem("全部", "未完成", "已完成");
		titleItem.SetOnItemListener(new IncomeFilterListener(this));

		bottomTotalText = (TextView) findViewById(R.id.shop_income_bottom_num0);
		bottomCountText = (TextView) findViewById(R.id.shop_income_bottom_num1);

		addMoreView = findViewById(R.id.shop_income_addmore);
		incomeList = (PullToRefreshListView) findViewById(R.id.shop_income_list);
		incomeAdapter = new IncomeAdapter(context);
		incomeList.setAdapter(incomeAdapter);
		incomeList.setOnScrollListener(this);
		incomeList.setOnRefreshListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Positions come from the ListView inside the pull-to-refresh wrapper. On page 1, position
		// 19 triggers page 2, and page is incremented first so the same position does not trigger
		// it again.
		ListView listView = incomeList.getRefreshableView();
		int lastVisibleItem = listView.getLastVisiblePosition();
		// 每页20条，滑到已加载的最后一条时加载下一页
		if (page * 20 == lastVisibleItem + 1) {
			addMoreView.setVisibility(View.VISIBLE);
			page++;
			isLoadingMore = true;
			loadIncome();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Goes back to page 1 unless a next-page load has left isLoadingMore set.
		loadIncome();
	}
}
