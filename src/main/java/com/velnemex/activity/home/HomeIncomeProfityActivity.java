/*
 * Shows a profit summary and a list of records for one of two tabs in the title bar, selected by
 * type (initially 1). loadData shows the shared loading indicator and requests the current type in
 * one unpaged call. ProfityCallback gets this activity, so it can reach items, adapter and the two
 * summary views. ProfityTitleListener and the loading view's click listener also hold this
 * activity, so they can change type or call loadData again.
 */
package com.velnemex.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.ProfityAdapter;
import com.velnemex.info.MyinfoHomeIncomeProfity;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.SearchTitleItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class HomeIncomeProfityActivity extends BaseActivity {

	Context context = this;
	/**
	 * Tab value sent as "type" with each request. It starts at 1, and the title listener holds
	 * this activity so it can change it.
	 */
	int type = 1;

	TextView summaryText0, summaryText1;
	private ListView listView;
	/**
	 * This must be created before loadData runs, so that the callback has a list to work with.
	 */
	ArrayList<MyinfoHomeIncomeProfity.List> items;
	ProfityAdapter adapter;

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
		setContentView(R.layout.activity_home_income_profity);

		items = new ArrayList<MyinfoHomeIncomeProfity.List>();
		initViews();
		loadData();
	}

	final void loadData() {
		// The indicator comes from a singleton, so it is shared with any other screen that uses
		// LoadingHelper.
		LoadingHelper.getInstance().show();

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("type", this.type + "");

		http.get("http://app.store.example/index.php/rrg/income/profitDetails", params,
				new ProfityCallback(this));
	}

	private void initViews() {

		SearchTitleItem titleItem = (SearchTitleItem) findViewById(R.id.home_income_profity_title);
		titleItem.setItem("金牌店长", "正式店长");
		titleItem.SetOnItemListener(new ProfityTitleListener(this));

		// The loading view returned by initLoading gets a click listener, which lets a tap on it
		// trigger this screen's reload handling.
		initLoading(context, R.id.home_income_profity_loading)
				.setOnClickListener(new ProfityLoadingClickListener(this));

		summaryText0 = (TextView) findViewById(R.id.home_income_profity_text_all0);
		summaryText1 = (TextView) findViewById(R.id.home_income_profity_text_all1);

		adapter = new ProfityAdapter(context);
		listView = (ListView) findViewById(R.id.home_income_profity_listview);
		listView.setAdapter(adapter);
	}
}
