/*
 * Shows a paged, filterable list of historic bills, and on a tap fetches one bill's details into a
 * dialog. loadData is the single request path: it reads the shared page, loadingMore,
 * selectedOption and keyword fields and sends them to the historyBill endpoint. The title tabs,
 * the search box, the pull-to-refresh gesture, scrolling and the option buttons each change some
 * of that state before calling it. The option panel slides in from above in showOption0 and
 * showOption1, and slides out in hideOptionPanel. updateTitleCheck then re-marks the title tab
 * that matches the active filter.
 */
package com.velnemex.activity.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.HomeHistoricAdapter;
import com.velnemex.info.MyinfoHomeHistoric;
import com.velnemex.micromall.R;
import com.velnemex.utils.DialogUtil;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.SearchTitleItem;
import com.umeng.analytics.MobclickAgent;
import com.wsm.pulltorefresh.PullToRefreshBase;
import com.wsm.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.wsm.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class HomeHistoricActivity extends BaseActivity implements OnClickListener, 
	OnScrollListener, OnItemClickListener,OnRefreshListener<ListView> {
	
	Context context = HomeHistoricActivity.this;
	
	View addMoreView;
	PullToRefreshListView listView;
	ArrayList<MyinfoHomeHistoric> historicList;
	HomeHistoricAdapter adapter;
	String keyword;
	/**
	 * When true, loadData keeps the current page and skips the full-screen loading view. onScroll
	 * sets it before requesting the next page.
	 */
	boolean loadingMore;
	/**
	 * Page number sent to the server, starting at 1. onScroll also uses it to work out where the
	 * current page ends.
	 */
	private int page;
	
	private SearchTitleItem titleItem;
	View optionPanel;
	private int optionPanelHeight;
	View item0Panel;
	private int item0Height;
	View item1Panel;
	private int item1Height;
	
	private ArrayList<TextView> optionTexts;
	private int[] optionIds = {
			R.id.home_historic_item0_option0, 
			R.id.home_historic_item0_option1, 
			R.id.home_historic_item1_option0, 
			R.id.home_historic_item1_option1, 
			R.id.home_historic_item1_option2
		};
	
	public HomeHistoricActivity() {
		super();
	}
	
	/**
	 * Index into optionIds of the active filter, or -1 for none. Indexes 0 and 1 are status
	 * filters, and 2 to 4 are type filters.
	 */
	int selectedOption = - 1;
	
	private final int delayMillis = 300;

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
		setContentView(R.layout.activity_home_historic);
		
		initViews();
		
		loadData();
	}

	/**
	 * Builds one request from the current filter, keyword and page. The same path serves the first
	 * load, a filter change, a search, a refresh and the next page.
	 */
	final void loadData() {
		//非加载更多时从第一页开始，并显示加载
		if (! loadingMore) {
			page = 1;
			LoadingHelper.getInstance().showLoading();
		}
		
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		// Only one filter goes out at a time: status 2 or 1 for options 0 and 1, or type 1, 2 or 3
		// for options 2 to 4. With -1, neither parameter is sent.
		switch (selectedOption) {
			case 0:
				params.put("status", "2");
				break;
			case 1:
				params.put("status", "1");
				break;
			case 2:
				params.put("type", "1");
				break;
			case 3:
				params.put("type", "2");
				break;
			case 4:
				params.put("type", "3");
				break;
			default:
				break;
		}
		if (! TextUtils.isEmpty(keyword)) {
			params.put("keyword", keyword);
		}
		params.put("page", page + "");
		// HistoricListCallback gets this activity, so it can read page and loadingMore to decide
		// how to apply the result.
		http.get("https://app.mall.example/index.php/rrg/pos/historyBill", params, new HistoricListCallback(this));
	}
	
	private void initViews() {
		initLoading(context, R.id.home_historic_loading).setOnClickListener(new HistoricReloadClickListener(this));
		
		titleItem = (SearchTitleItem) findViewById(R.id.home_historic_title);
		titleItem.setItem("全部", "状态", "分类");
		titleItem.SetOnItemListener(new HistoricTitleClickListener(this));
		titleItem.SetOnSearchListener(new HistoricSearchSubmitListener(this));
		
		//加载更多布局
		addMoreView = findViewById(R.id.home_historic_addmore);
		//列表容器
		listView = (PullToRefreshListView) findViewById(R.id.home_historic_listview);
		historicList = new ArrayList<MyinfoHomeHistoric>();
		adapter = new HomeHistoricAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		
		//选择条件容器
		optionPanel = findViewById(R.id.home_historic_item_view);
		optionPanel.setOnClickListener(this);
		//条件项0
		item0Panel = findViewById(R.id.home_historic_item0_view);
		//条件项1
		item1Panel = findViewById(R.id.home_historic_item1_view);
		//条件项
		optionTexts = new ArrayList<TextView>();
		for (int optionId : optionIds) {
			optionTexts.add((TextView) findViewById(optionId));
		}
	}
	//单击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_historic_item_view://条件容器
				updateTitleCheck();
				break;
		}
	}
	
	/**
	 * Handles the option buttons. It marks the tapped option, clears the others, and reloads only
	 * when the choice has changed, so tapping the active option again just closes the panel.
	 */
	public void btnOption(View v) {
		hideOptionPanel();
		
		int oldOption = selectedOption;
		for (int i = 0, size = optionIds.length; i < size; i ++) {
			if (v.getId() == optionIds[i]) {
				selectedOption = i;
				optionTexts.get(i).setSelected(true);
			} else {
				optionTexts.get(i).setSelected(false);
			}
		}
		if (oldOption != selectedOption) {
			loadData();
		}
	}
	
	/**
	 * Clears any filter and reloads. When nothing was selected, the only effect is closing the
	 * panel.
	 */
	final void resetOption() {
		hideOptionPanel();

		if (- 1 != selectedOption) {
			selectedOption = - 1;
			for (TextView textView : optionTexts) {
				textView.setSelected(false);
			}
			loadData();
		}
	}
	
	final void showOption0() {
		if (item0Panel.getVisibility() != View.VISIBLE) {
			// getHeight is 0 until the view has been laid out, so the height stays cached only
			// once a real value has been read.
			if (0 == item0Height) {
				item0Height = item0Panel.getHeight();
			}
			if (optionPanel.getVisibility() != View.VISIBLE) {
				optionPanel.setVisibility(View.VISIBLE);
			}
			item0Panel.setVisibility(View.VISIBLE);
			// Slides the panel down from one full height above, overshoots 10 pixels, and settles
			// at 0 over 300 ms.
			ObjectAnimator.ofFloat(item0Panel, "translationY", - item0Height, 10, 0)
				.setDuration(delayMillis)
				.start();
			// Only one option group shows at a time. The other group is made invisible, but it
			// keeps its place in the layout.
			if (item1Panel.getVisibility() == View.VISIBLE) {
				item1Panel.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	final void showOption1() {
		if (item1Panel.getVisibility() != View.VISIBLE) {
			if (0 == item1Height) {
				item1Height = item1Panel.getHeight();
			}
			if (optionPanel.getVisibility() != View.VISIBLE) {
				optionPanel.setVisibility(View.VISIBLE);
			}
			item1Panel.setVisibility(View.VISIBLE);
			ObjectAnimator.ofFloat(item1Panel, "translationY", - item1Height, 10, 0)
				.setDuration(delayMillis)
				.start();
			if (item0Panel.getVisibility() == View.VISIBLE) {
				item0Panel.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void hideOptionPanel() {
		if (optionPanel.getVisibility() == View.VISIBLE) {
			if (0 == optionPanelHeight) {
				optionPanelHeight = optionPanel.getHeight();
			}
			// Slides the container up by its own height. The posted runnable fires after the same
			// 300 ms, so it runs when the slide is done.
			ObjectAnimator.ofFloat(optionPanel, "translationY", 0, - optionPanelHeight)
				.setDuration(delayMillis)
				.start();
			optionPanel.postDelayed(new HistoricPanelHideRunnable(this), delayMillis);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastVisiblePosition = listView.getRefreshableView().getLastVisiblePosition();
		//每页20条，滑到当前页末尾时加载下一页
		if (page * 20 == lastVisiblePosition + 1) {
			addMoreView.setVisibility(View.VISIBLE);
			page ++;
			loadingMore = true;
			loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull refresh reloads from page 1 unless loadingMore is still set.
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is created before the request, and it is handed to the callback together with
		// the tapped item so the callback can fill it in.
		final AlertDialog dialog = DialogUtil.createDialog(context, R.layout.dialog_home_historic);
		
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		final MyinfoHomeHistoric historic = (MyinfoHomeHistoric) parent.getItemAtPosition(position);
		params.put("number", historic.getNumber());
		http.get("http://app.mall.example/index.php/rrg/pos/getBill", params, new HistoricBillCallback(this, historic, dialog));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		// While the option panel is open, Back only closes it and restores the title tab. The base
		// class never sees that key press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& optionPanel.getVisibility() == View.VISIBLE) {
			updateTitleCheck();
			onKeyDown = false;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	/**
	 * Maps the filter to its title tab: -1 gives tab 0, options 0 and 1 give tab 1, and options 2
	 * to 4 give tab 2.
	 */
	final void updateTitleCheck() {
		hideOptionPanel();

		if (- 1 == selectedOption) {
			titleItem.setItemCheck(0);
		} else if (0 == selectedOption || 1 == selectedOption) {
			titleItem.setItemCheck(1);
		} else if (2 == selectedOption || 3 == selectedOption || 4 == selectedOption) {
			titleItem.setItemCheck(2);
		}
	}
}
