/*
 * Mall search screen that slides a search bar in, lists up to 20 past searches from a local SQLite
 * table, and sends the chosen term either to a results screen or back to its caller. onCreate
 * reads the starting mode, term and store id from the Intent and opens the database. initViews
 * must run before loadHistory, because loadHistory writes into the adapter and footer that
 * initViews creates. A search goes through submitSearch, which starts or returns a result,
 * finishes the activity and records the term with a timestamp. Back and an empty search both run
 * collapseSearch, which animates the views away and finishes once the animation ends.
 */
package com.velnemex.activity.mall;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.velnemex.R;
import com.velnemex.adapter.HistoryAdapter;
import com.velnemex.all.MySqlite;
import com.velnemex.utils.ConfirmDialog;
import com.velnemex.utils.DisplayUtil;
import com.velnemex.view.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MallSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	Context context;
	/**
	 * Decides the hints, the visibility of the pay button and the target screen. Modes 2, 5 and 6
	 * are special cases, and every other value falls into the goods/store branch.
	 */
	int searchMode;
	private String storeId;

	/**
	 * Copy of searchMode taken in onCreate; submitSearch compares it with searchMode to tell
	 * whether the mode changed while the screen was open.
	 */
	private int originalMode;
	/**
	 * Term passed in by the caller; it prefills the input, filters the first history load, and
	 * lets submitSearch skip a search whose term has not changed.
	 */
	private String searchName;

	/**
	 * 头部搜索栏
	 */
	private View searchBar;
	/**
	 * 搜索栏隐藏所需向上偏移距离
	 */
	private int searchBarHeight;

	TextView categoryText;
	View arrowView;
	EditText searchInput;
	Button searchButton;

	private ListView historyListView;

	ArrayList<String> historyList;
	HistoryAdapter historyAdapter;

	PopupWindow categoryPopup;

	InputMethodManager inputMethodManager;
	SQLiteDatabase database;

	ConfirmDialog messageDialog;

	View historyFooter;

	private void initViews() {
		searchBar = findViewById(R.id.mall_search_bar);
		View listModePayButton = findViewById(R.id.mall_search_mode_pay);

		categoryText = ((TextView) findViewById(R.id.mall_search_category_text));
		categoryText.setOnClickListener(this);

		arrowView = findViewById(R.id.mall_search_button_arrow);

		searchInput = ((EditText) findViewById(R.id.mall_search_input));
		View deleteButton = findViewById(R.id.mall_search_delete);
		deleteButton.setOnClickListener(this);
		searchButton = ((Button) findViewById(R.id.mall_search_button));
		searchButton.setOnClickListener(this);

		// Modes 6, 5 and 2 hide the pay button and only change the hint. Any other mode shows the
		// button and sets the category label to goods for 0 or store for anything else, so mode 1
		// gives the store label.
		switch (searchMode) {
		case 6:
			listModePayButton.setVisibility(View.GONE);
			searchInput.setHint("搜索商户姓名/电话");
			break;
		case 5:
			listModePayButton.setVisibility(View.GONE);
			searchInput.setHint("搜索您想出售的商品");
			break;
		case 2:
			listModePayButton.setVisibility(View.GONE);
			searchInput.setHint("搜索店铺内宝贝");
			break;
		default:
			listModePayButton.setVisibility(View.VISIBLE);

			if (searchMode == 0) {
				categoryText.setText("商品");
				searchInput.setHint("搜索您想要的商品");
			} else {
				categoryText.setText("店铺");
				searchInput.setHint("搜索店铺");
			}
		}

		// A prefilled term shows the delete button and puts the cursor after the last character,
		// so typing continues at the end of the term.
		if (!TextUtils.isEmpty(searchName)) {
			searchInput.setText(searchName);
			deleteButton.setVisibility(View.VISIBLE);
			searchButton.setText("搜索");
			searchInput.setSelection(searchName.length());
		}

		searchInput.addTextChangedListener(new ClearButtonWatcher(this, deleteButton));
		searchInput.setOnEditorActionListener(new SearchActionListener(this));

		// Inflated with a null parent and added as a list footer, so it occupies the position
		// right after the last history row; loadHistory hides it when there is no history.
		historyFooter = LayoutInflater.from(context).inflate(R.layout.footer_search_history, null);
		historyFooter.findViewById(R.id.footer_text).setOnClickListener(
				new ClearHistoryListener(this));

		historyListView = ((ListView) findViewById(R.id.mall_search_history));
		historyListView.addFooterView(historyFooter);

		historyAdapter = new HistoryAdapter(context);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(this);

		// 搜索栏自上滑入，历史列表淡入
		searchBarHeight = DisplayUtil.dpToPx(48.0F);
		// The 48 dp height is kept in a field because collapseSearch slides the bar back up by the
		// same amount.
		ObjectAnimator.ofFloat(searchBar, "translationY", -searchBarHeight, 0.0F).setDuration(300L).start();
		ObjectAnimator.ofFloat(historyListView, "alpha", 0.0F, 1.0F).setDuration(800L).start();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		Handler handler = new Handler();
		// The delay is 300 ms, the same length as the slide-in animation above.
		handler.postDelayed(new ShowKeyboardTask(this), 300);
	}

	/**
	 * Rebuilds historyList from the searchHistory table, newest first and at most 20 rows. An
	 * empty or null input lists every row; otherwise only rows whose name contains the input
	 * anywhere are listed, so "tea" matches "green tea" and "teapot".
	 */
	final void loadHistory(String input) {
		historyList.clear();

		Cursor cursor = null;

		if (TextUtils.isEmpty(input)) {
			cursor = database.query("searchHistory", null, null, null, null, null, "time DESC", "20");
		} else {
			cursor = database.query("searchHistory", null, "name like ?",
					new String[] { "%" + input + "%" }, null, null, "time DESC", "20");
		}

		boolean next = cursor.moveToFirst();

		// The item is read before moveToNext is called, so every row, including the last one, is
		// added.
		while (next) {
			String item = cursor.getString(cursor.getColumnIndex("name"));
			next = cursor.moveToNext();
			historyList.add(item);
		}

		cursor.close();

		// With no rows the footer is hidden; otherwise it is shown below the list.
		if (historyList.isEmpty()) {
			historyFooter.setVisibility(View.GONE);
		} else {
			historyFooter.setVisibility(View.VISIBLE);
		}

		historyAdapter.setList(historyList);
	}

	/**
	 * 显示搜索品类列表
	 */
	private void showCategoryMenu() {
		// The popup is built once and reused, and later calls only show it again under the
		// category text. The arrow rotation runs on every call.
		if (categoryPopup == null) {
			int popupWidth = DisplayUtil.dpToPx(144.0F);
			int popupHeight = DisplayUtil.dpToPx(108.0F);

			View mainView = getLayoutInflater().inflate(R.layout.popup_mall_search, null);
			categoryPopup = new PopupWindow(popupWidth, popupHeight);
			categoryPopup.setAnimationStyle(R.style.anim_popup_menu);
			categoryPopup.setContentView(mainView);
			categoryPopup.setFocusable(true);
			categoryPopup.setOutsideTouchable(true);
			categoryPopup
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_popup_menu_bg));
			categoryPopup.showAsDropDown(categoryText);

			mainView.findViewById(R.id.search_category_store).setOnClickListener(
					new CategoryStoreClickListener(this));
			mainView.findViewById(R.id.search_category_goods).setOnClickListener(
					new CategoryGoodsClickListener(this));

			categoryPopup.setOnDismissListener(new PopupDismissListener(this));
		} else {
			categoryPopup.showAsDropDown(categoryText);
		}

		ObjectAnimator.ofFloat(arrowView, "rotation", 0.0F, 180.0F).setDuration(300L).start();
	}

	/**
	 * Does nothing for an empty name. If both the mode and the name equal those the screen opened
	 * with, it only finishes; for example, opening in mode 0 with "tea" and submitting "tea" in
	 * mode 0 again. Otherwise mode 1 targets the store results screen, and every other mode
	 * targets the goods results screen, which also receives storeId when one is present.
	 */
	final void submitSearch(String name) {
		if (!TextUtils.isEmpty(name)) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// 搜索条件和之前不一样才更新跳转
			if (searchMode != originalMode || !name.equals(searchName)) {
				Intent intent = new Intent();

				if (searchMode == 1) {
					intent.setClass(context, MallSearchStoreActivity.class);
				} else {
					intent.setClass(context, MallSearchGoodsActivity.class);

					if (!TextUtils.isEmpty(storeId)) {
						intent.putExtra("storeId", storeId);
					}
				}

				intent.putExtra("searchName", name);
				intent.putExtra("searchMode", searchMode);

				// For modes 5 and 6 the Intent is returned to the caller under result code 813 and
				// nothing is started. Other modes set 813 without data and open the results screen
				// directly.
				if (searchMode == 5
						|| searchMode == 6) {
					setResult(813, intent);
				} else {
					setResult(813);
					startActivity(intent);
				}

				// finish only marks the activity to close, so the history write below still runs.
				finish();
				// 记录历史
				Time t = new Time();
				// The format gives a fixed-width fourteen-digit string with the year first, so the
				// text sort in loadHistory's "time DESC" also orders rows by time.
				t.setToNow();
				String time = t.format("%Y%m%d%H%M%S");

				// historyList holds only what loadHistory last loaded. A term found there has its
				// time refreshed, and any other term is inserted as a new row.
				if (historyList.contains(name)) {
					ContentValues values = new ContentValues();
					values.put("time", time);
					database.update("searchHistory", values, "name=?", new String[] { name });
				} else {
					ContentValues values = new ContentValues();
					values.put("name", name);
					values.put("time", time);

					database.insert("searchHistory", null, values);
				}
			} else {
				finish();
			}
		}
	}

	/**
	 * The input is trimmed first, so a blank or spaces-only entry closes the screen instead of
	 * searching.
	 */
	private void btnSearch() {
		String input = searchInput.getText().toString().trim();

		if (TextUtils.isEmpty(input)) {
			collapseSearch();
		} else {
			submitSearch(input);
		}
	}

	/**
	 * Both animations last 300 ms and the finish is posted with the same delay. The screen
	 * therefore closes after the bar has slid up and the list has slid down by its own height.
	 */
	private void collapseSearch() {
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		ObjectAnimator.ofFloat(searchBar, "translationY", 0.0F, -searchBarHeight).setDuration(300L).start();
		ObjectAnimator.ofFloat(historyListView, "translationY", 0.0F, historyListView.getHeight()).setDuration(300L).start();

		Handler handler = new Handler();
		handler.postDelayed(new FinishAfterCollapseTask(this), 300);
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations removes the window transition, since this screen animates
		// its own views on entry and exit.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mall_search_category_text:
			showCategoryMenu();
			break;
		case R.id.mall_search_button:
			btnSearch();//搜索
			break;
		case R.id.mall_search_delete:
			// Clearing the text also fires the text watcher registered in initViews.
			searchInput.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_search);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			StatusBarHelper helper = new StatusBarHelper(this);
			helper.setStatusBarColor(-1973791);
		}

		context = this;

		Intent intent = getIntent();
		searchName = intent.getStringExtra("searchName");
		// Defaults to 0 when the caller passes no mode, which selects goods search.
		searchMode = intent.getIntExtra("searchMode", 0);
		originalMode = searchMode;
		storeId = intent.getStringExtra("storeId");

		// 搜索数据库
		database = new MySqlite(context).getReadableDatabase();

		// Created before loadHistory fills it. It stays the same list object for the life of the
		// activity and is handed to the adapter on each reload.
		historyList = new ArrayList<String>();

		initViews();

		// Runs after initViews because it writes into the adapter and footer created there; a null
		// searchName loads the unfiltered history.
		loadHistory(searchName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		database.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer takes the list position equal to historyList.size(), so this check ignores
		// taps on it; with three items, the footer sits at position 3.
		if (position < historyList.size()) {
			String item = historyList.get(position);
			submitSearch(item);
			searchInput.setText(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back is not passed to super; it runs collapseSearch instead, so the exit is animated.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			collapseSearch();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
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
}
