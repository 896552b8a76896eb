/*
 * Searches supply goods by keyword and keeps a keyword history in the local SQLite table
 * searchHistory. The history list shows up to the 30 most recent keywords. A search hides that
 * list, shows the results grid, sends the request, and records the keyword with the current time
 * before reloading the list. Results, item taps and scrolling are handled by separate callback and
 * listener classes that receive this activity. They share the page counter and the searching flag
 * with searchGoods.
 */
package com.velnemex.activity.supply;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.velnemex.adapter.SearchGoodsAdapter;
import com.velnemex.adapter.SearchHistoryAdapter;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoSupplyClassifyGoods;
import com.velnemex.all.MySqlite;
import com.velnemex.micromall.R;
import com.velnemex.utils.SupplyClassifySearch;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class SupplySearchActivity extends BaseActivity {

    private static final String TABLE_SEARCH_HISTORY = "searchHistory";

    Context context = this;

    SupplyClassifySearch searchView;

    ListView resultListView;
    GridView resultGridView;
    View addMoreView;
    /**
     * Page sent with search requests; searchGoods resets it to 1 whenever searching is false.
     */
    int page = 1;
    ArrayList<MyinfoSupplyClassifyGoods> goodsList;
    SearchGoodsAdapter goodsAdapter;

    private SQLiteDatabase database;
    ArrayList<String> historyList;
    private SearchHistoryAdapter historyAdapter;

    String keyword;
    /**
     * When true, searchGoods continues with the current page instead of starting over.
     */
    boolean searching;

    @Override
    protected void onResume() {
        super.onResume();
        // statistics
        MobclickAgent.onResume(SupplySearchActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // statistics
        MobclickAgent.onPause(SupplySearchActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_search);

        database = new MySqlite(this).getReadableDatabase();

        // initViews must run before loadHistory, because loadHistory hands its list to the
        // historyAdapter created there.
        initViews();

        goodsList = new ArrayList<>();
        historyList = new ArrayList<>();

        // history
        loadHistory();
    }

    private void loadHistory() {
        historyList.clear();

        // Only the 30 newest rows are read, so older keywords never appear in historyList.
        String limit = "30";
        Cursor cursor = database.query(TABLE_SEARCH_HISTORY, null, null, null, null, null, "time DESC", limit);
        // The name is read before the cursor advances, so every row, including the last, is added
        // once. An empty table leaves the list empty.
        boolean moveToNext = cursor.moveToFirst();
        while (moveToNext) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            moveToNext = cursor.moveToNext();
            historyList.add(name);
        }
        cursor.close();
        historyAdapter.setData(historyList);

    }

    private void initViews() {
        setTitleText("\u641c\u7d22");

        addMoreView = findViewById(R.id.supply_search_addmore);

        searchView = (SupplyClassifySearch) findViewById(R.id.supply_searc_search);
        searchView.setListener(new SearchInputCallback(this));

        resultListView = (ListView) findViewById(R.id.supply_search_listview);
        historyAdapter = new SearchHistoryAdapter(context);
        resultListView.setAdapter(historyAdapter);
        resultListView
                .setOnItemClickListener(new HistoryItemClickListener(
                        SupplySearchActivity.this));

        resultGridView = (GridView) findViewById(R.id.supply_search_gridview);
        goodsAdapter = new SearchGoodsAdapter(context);
        resultGridView.setAdapter(goodsAdapter);
        resultGridView
                .setOnItemClickListener(new SearchGridItemClickListener(
                        SupplySearchActivity.this));
        resultGridView.setOnScrollListener(new SearchGridScrollListener(SupplySearchActivity.this));

    }

    /**
     * 接口点击搜索回调
     */
    final void onSearch(String keywords) {
        resultListView.setVisibility(View.GONE);
        resultGridView.setVisibility(View.VISIBLE);

        // search
        searchGoods(keywords);

        // history
        Time time = new Time();
        time.setToNow();
        // The stamp is fourteen digits, year down to second, so sorting the text by time DESC
        // returns the newest searches first.
        String stamp = time.format("%Y%m%d%H%M%S");

        // key existing ?
        if (historyList.contains(keywords)) {
            ContentValues values = new ContentValues();
            values.put("time", stamp);
            String where = "name=?";
            String[] whereArgs = new String[]{keywords};
            database.update(TABLE_SEARCH_HISTORY, values, where, whereArgs);
        } else {
            // not existing: insert
            ContentValues values = new ContentValues();
            values.put("name", keywords);
            values.put("time", stamp);
            database.insert(TABLE_SEARCH_HISTORY, null, values);
        }

        // reload
        loadHistory();
    }

    /**
     * 获取搜索商品
     */
    void searchGoods(String keyword) {
        // A call made while searching is true continues with the current page and shows no waiting
        // indicator.
        if (!searching) {
            // search first page
            page = 1;
            ToastUtils2.showWaiting();
        }

        // add params
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("keyword", keyword);
        params.put("page", page + "");

        // http
        http.get("https://app.mall.example/index.php/rrg/supply/search_goods", params,
                new SearchGoodsCallback(this));
    }

}
