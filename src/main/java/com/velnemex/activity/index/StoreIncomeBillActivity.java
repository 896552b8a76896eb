/*
 * Shows the store's income bill as a paged list with pull-to-refresh and load-more. loadData
 * serves both gestures: it restarts at page 1 with the spinner visible unless isLoading is set,
 * and otherwise sends whatever page is current. The listeners and IncomeCallback get the activity
 * itself, so they share page, isLoading, incomeList and adapter through its package-private
 * fields.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.velnemex.R;
import com.velnemex.adapter.ShopIncomeAdapter;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoShopIncome;
import com.velnemex.utils.MoreLoading;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class StoreIncomeBillActivity extends BaseActivity {
	Context context;

	View emptyView;
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	MoreLoading loadMoreView;

	/**
	 * While true, loadData keeps the current page instead of resetting to 1 and skips the spinner
	 * and footer reset.
	 */
	boolean isLoading;
	int page = 1;
	ArrayList<MyinfoShopIncome> incomeList;
	ShopIncomeAdapter adapter;

	final void loadData() {
		// This is the refresh path: the page goes back to 1, the footer is set to ok and the
		// spinner shows. When isLoading is true the whole block is skipped.
		if (!this.isLoading) {
			this.page = 1;
			loadMoreView.setOk();
			refreshLayout.setRefreshing(true);
		}

		AjaxParams params = new AjaxParams();
		params.put("token", this.token);
		// condi is always sent as "0". Only page changes between calls.
		params.put("condi", "0");
		params.put("page", this.page + "");

		http.get("http://api.shop.example/index.php/rrg/store/store_income", params, new IncomeCallback(this));
	}

	private void initViews() {
		emptyView = findViewById(R.id.shop_income_bill_no_data);

		loadMoreView = (MoreLoading) findViewById(R.id.shop_income_bill_load_more);
		loadMoreView.setOnErrorListener(new LoadErrorListener(this));

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.shop_income_bill_refresh);
		refreshLayout.setColorSchemeResources(R.color.tgz_color_ff7f00);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));

		// The list and adapter are created before the ListView gets the adapter and scroll
		// listener, so neither is null when scrolling starts.
		incomeList = new ArrayList<MyinfoShopIncome>();
		adapter = new ShopIncomeAdapter(context);

		listView = (ListView) findViewById(R.id.shop_income_bill_list);
		listView.setOnScrollListener(new ScrollListener(this));
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_income_bill);
		context = this;

		initViews();
		// Must follow initViews, because loadData touches loadMoreView and refreshLayout. Called
		// earlier, those fields would still be null.
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
