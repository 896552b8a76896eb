/*
 * Shows one payment channel's list of income records, filtered by a three-tab strip, and opens a
 * details screen when a row is tapped. The launching intent's "type" extra picks the channel and
 * the title, and is sent with every list request. initViews must run before loadData, because
 * loadData reads the type it stores. Tab clicks update status and call loadData again. The
 * request's GatheringListCallback gets this activity, so it can reach items, adapter, refreshing,
 * page and progressDialog.
 */
package com.velnemex.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.GatheringAdapter;
import com.velnemex.info.MyinfoHomeIncomeGatheringList;
import com.velnemex.micromall.R;
import com.velnemex.utils.MessageDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class HomeIncomeGatheringActivity extends BaseActivity implements
		OnItemClickListener {

	Context context = this;

	/**
	 * Payment channel from the intent's "type" extra (default 1). It is sent with each list
	 * request and passed on to the details screen.
	 */
	private int type = 1;// 银联支付
	String title = "银联支付";
	/**
	 * Records behind the list rows. onItemClick reads them by row position, so they must be kept
	 * in the same order the adapter shows them.
	 */
	ArrayList<MyinfoHomeIncomeGatheringList> items;
	private View[] itemViews, indicatorViews;
	ListView listView;
	GatheringAdapter adapter;
	View addMoreView;
	/**
	 * When true, loadData keeps the current page and shows no new progress dialog. When false, a
	 * load starts over at page 1.
	 */
	boolean refreshing;

	MessageDialog errorDialog, retryDialog;
	ProgressDialog progressDialog;

	/**
	 * Also used as the index into itemViews and indicatorViews, so it must stay within 0..2.
	 */
	int status = 0;// selected tab, sent as status filter when not 0
	private int page = 1;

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
		setContentView(R.layout.activity_home_income_gathering);

		initViews();
		loadData();
	}

	/**
	 * Runs on create and on each tab change. A fresh load resets page to 1 and shows a blocking
	 * progress dialog stored in progressDialog. A load with refreshing set keeps page as it is and
	 * leaves progressDialog untouched.
	 */
	final void loadData() {
		if (!refreshing) {
			this.page = 1;
			progressDialog = ProgressDialog.show(context, "", "数据加载中");
		}
		Log.e("", "____" + progressDialog);

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("type", this.type + "");
		// Tab 0 sends no status at all, so it gets the server's unfiltered list. Tabs 1 and 2 send
		// "1" or "2".
		if (this.status != 0)
			params.put("status", this.status + "");
		params.put("page", this.page + "");

		http.get("http://app.store.example/index.php/rrg/income/cashierdetails", params,
				new GatheringListCallback(this));
	}

	/**
	 * Creates the dialog once and reuses it. The message and button are set again on every call,
	 * so the latest message is the one shown.
	 */
	final void showMessageDialog(String message) {
		if (null == errorDialog)
			errorDialog = new MessageDialog(context);
		errorDialog.setMessage(message);
		errorDialog.setCancelable(false);
		errorDialog.setNegativeButton("知道了", new GatheringMessageDismissListener(this));

		errorDialog.show();
	}

	/**
	 * Kept separate from errorDialog so that this one can also offer a retry button, which is
	 * handed to GatheringRetryListener.
	 */
	void showRetryDialog(String message) {
		if (null == retryDialog)
			retryDialog = new MessageDialog(context);
		retryDialog.setMessage(message);
		retryDialog.setCancelable(false);
		retryDialog.setNegativeButton("知道了", new GatheringRetryDismissListener(this));
		retryDialog.setPositiveButton("重试", new GatheringRetryListener(this));
		retryDialog.show();
	}

	private void initViews() {
		this.type = getIntent().getIntExtra("type", 1);
		items = new ArrayList<MyinfoHomeIncomeGatheringList>();

		TextView titleText = (TextView) findViewById(R.id.item_title_text);

		// A type other than 1, 2 or 3 matches no case and keeps the field's initial title, the
		// same one used for type 1.
		switch (type) {
		case 1:
			title = "银联支付";
			break;
		case 2:
			title = "支付宝支付";
			break;
		case 3:
			title = "微信支付";
			break;
		}
		titleText.setText(title);

		itemViews = new View[3];
		itemViews[0] = findViewById(R.id.home_income_gathering_item0);
		itemViews[1] = findViewById(R.id.home_income_gathering_item1);
		itemViews[2] = findViewById(R.id.home_income_gathering_item2);
		// Marks tab 0 as selected to match the initial status of 0.
		itemViews[0].setSelected(true);

		indicatorViews = new View[3];
		indicatorViews[0] = findViewById(R.id.home_income_gathering_ind0);
		indicatorViews[1] = findViewById(R.id.home_income_gathering_ind1);
		indicatorViews[2] = findViewById(R.id.home_income_gathering_ind2);

		adapter = new GatheringAdapter(context);

		listView = (ListView) findViewById(R.id.home_income_gathering_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		addMoreView = findViewById(R.id.home_income_gathering_addmore);
	}

	/**
	 * Click handler for the three tabs. An id not in the switch leaves cur at 0, so it acts as a
	 * click on tab 0.
	 */
	public void btnItem(View v) {
		int cur = 0;
		switch (v.getId()) {
		case R.id.home_income_gathering_item0:
			cur = 0;
			break;
		case R.id.home_income_gathering_item1:
			cur = 1;
			break;
		case R.id.home_income_gathering_item2:
			cur = 2;
			break;
		}
		// Clicking the tab that is already selected changes nothing and sends no new request.
		if (cur != status) {
			itemViews[cur].setSelected(true);
			indicatorViews[cur].setBackgroundResource(R.color.title_bg);

			// This must run before status is overwritten, because status still holds the old tab
			// index here.
			itemViews[status].setSelected(false);
			indicatorViews[status]
					.setBackgroundResource(R.color.transparent);

			status = cur;

			loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position is the tapped row's index in the list, used directly as an index into items.
		MyinfoHomeIncomeGatheringList item = items.get(position);

		Intent intent = new Intent(context,
				HomeIncomeGatheringDetailsActivity.class);
		intent.putExtra("id", item.getId());
		intent.putExtra("type", this.type);
		startActivity(intent);
	}
}
