/*
 * Shows upgrade income records for one of two title-bar tabs, with a summary and a paged list.
 * loadData requests one page at a time for the current type. The refreshing flag decides whether a
 * call starts over at page 1 with the shared loading indicator, or fetches the page already
 * stored. UpgradeCallback, UpgradeScrollListener, UpgradeTitleListener and the loading view's
 * listener all hold this activity. Through it they can reach items, adapter, page, refreshing,
 * type and addMoreView.
 */
package com.velnemex.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.UpgradeAdapter;
import com.velnemex.info.MyinfoHomeIncomeUpgrade;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.SearchTitleItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class HomeIncomeUpgradeActivity extends BaseActivity {

	Context context = this;
	ArrayList<MyinfoHomeIncomeUpgrade.List> items;
	UpgradeAdapter adapter;
	View addMoreView;
	/**
	 * When true, loadData keeps page and does not show the loading indicator. When false, it
	 * resets page to 1 and shows it.
	 */
	boolean refreshing;
	int type = 1;
	/**
	 * The page sent with the next request. It is reset to 1 on every load that is not a refresh.
	 */
	int page = 1;

	TextView summaryText0, summaryText1;

	ListView listView;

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
		setContentView(R.layout.activity_home_income_upgrade);

		// This must exist before loadData, so the callback has a list to fill.
		items = new ArrayList<MyinfoHomeIncomeUpgrade.List>();
		initViews();
		loadData();
	}

	final void loadData() {
		// A load that is not a refresh, such as the first one, starts again at page 1 and blocks
		// with the shared indicator.
		if (!refreshing) {
			this.page = 1;
			LoadingHelper.getInstance().show();
		}

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("type", this.type + "");
		params.put("page", this.page + "");

		http.get("http://app.store.example/index.php/rrg/income/levelDetails", params,
				new UpgradeCallback(this));
	}

	private void initViews() {

		SearchTitleItem titleItem = (SearchTitleItem) findViewById(R.id.home_income_upgrade_title);
		titleItem.setItem("金牌店长", "正式店长");
		titleItem.SetOnItemListener(new UpgradeTitleListener(this));

		initLoading(context, R.id.home_income_upgrade_loading).setOnClickListener(
				new UpgradeLoadingClickListener(this));

		addMoreView = findViewById(R.id.home_income_upgrade_addmore);
		summaryText0 = (TextView) findViewById(R.id.home_income_upgrade_text_all0);
		summaryText1 = (TextView) findViewById(R.id.home_income_upgrade_text_all1);

		adapter = new UpgradeAdapter(context);

		listView = (ListView) findViewById(R.id.home_income_upgrade_listview);
		listView.setAdapter(adapter);
		// A scroll listener holding this activity is what can set page and refreshing before
		// calling loadData for the next page.
		listView.setOnScrollListener(new UpgradeScrollListener(this));
	}
}
