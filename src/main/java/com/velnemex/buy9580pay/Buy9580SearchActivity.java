/*
 * Lists goods from the more_new endpoint, filtered by a typed keyword, a sort field and direction
 * chosen on two tab rows, and a category and activity id read from the launching intent. initView
 * wires up the tabs, the search button and the keyboard action. Each of them updates field, sort
 * or keyword and calls initData, which resets page to 1 and builds a new adapter from the first
 * reply. Scrolling to the end makes the adapter call initLoadMore, which asks for the next page
 * and appends it. The queryId counter ties each load-more reply to the search it belongs to, so
 * pages from an older search are dropped.
 */
package com.velnemex.buy9580pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.buy9580pay.adapter.Buy9580SearchAdapter;
import com.velnemex.info.indexjf.InfoSearch;
import com.velnemex.info.indexjf.InfoSearchOut;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 商品分类页
 *
 */
public class Buy9580SearchActivity extends BaseActivity {

    private int type = 1;
    /**
     * Page last requested: initData sets it back to 1 and initLoadMore raises it by one before
     * each request.
     */
    private int page = 1;
    /**
     * Counts the searches started by initData; initLoadMore captures it so that a reply arriving
     * after a newer search can be recognised and ignored.
     */
    private int queryId = 0;

    private EditText buy9580KeyWord;
    private RecyclerView buy9580SearchArray;
    private Buy9580SearchAdapter buy9580SearchAdapter;
    /**
     * Sort field sent to the server, equal to the selected tab position plus one, so 1 to 5 for
     * the five field tabs.
     */
    private int field = 1;
    /**
     * Direction, also tab position plus one: 1 for the first sort tab, 2 for the second.
     */
    private int sort = 1;

    /**
     * Both this and cate are re-read from the intent on each initData call rather than kept from
     * onCreate.
     */
    private String activity_id = "";
    private String keyword = "";
    private String cate = "";

    /**
     * Reports each resume to Tools, paired with the pause report in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    /**
     * initView must run first, because initData's reply handler sets the adapter on the
     * RecyclerView that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_search);
        initView();
        initData();
    }

    /**
     * Starts a fresh search with the current keyword, field and sort, replacing whatever list is
     * shown.
     */
    private void initData() {
        page = 1;
        // Bumping the counter makes any load-more request still in flight stale, so initLoadMore
        // discards its reply.
        queryId++;
        Intent getIntent = getIntent();
        cate = getIntent.getStringExtra("cate");
        activity_id = getIntent.getStringExtra("activity_id");

        Map<String, String> map = new HashMap<>();
        // The token is read from SPUtil with an empty default and sent as a plain parameter on
        // every request.
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("keyword", keyword);
        map.put("page", page + "");
        map.put("field", field + "");
        map.put("sort", sort + "");
        map.put("activity_id", activity_id + "");
        map.put("cate", cate + "");
        new ToolsHttp(context, "https://mall.shop.example/Api/goods/more_new")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        InfoSearchOut infoSearchOut = new Gson().fromJson(json, InfoSearchOut.class);
                        ArrayList<InfoSearch> glist = infoSearchOut.getGlist();
                        // A new adapter per search discards the old rows and the old load-more
                        // listener; this handler does not check queryId, so the last reply to
                        // arrive is the one shown.
                        initSearchAdapter(glist);
                    }
                });
    }

    private void initView() {
        buy9580KeyWord = findViewById(R.id.buy9580_keyword);
        TabLayout tabField = findViewById(R.id.buy9580_field);
        TabLayout tabSort = findViewById(R.id.buy9580_sort);
        TextView search = findViewById(R.id.buy9580_search);

        // Tab order defines the field codes, so inserting or reordering tabs changes the value
        // sent for each label.
        tabField.addTab(tabField.newTab().setText("最新"));
        tabField.addTab(tabField.newTab().setText("销量"));
        tabField.addTab(tabField.newTab().setText("价格"));
        tabField.addTab(tabField.newTab().setText("浏览量"));
        tabField.addTab(tabField.newTab().setText("收藏量"));

        tabSort.addTab(tabSort.newTab().setText("降序"));
        tabSort.addTab(tabSort.newTab().setText("升序"));

        search.setOnClickListener(click);

        buy9580SearchArray = findViewById(R.id.buy9580_search_array);
        buy9580SearchArray.setLayoutManager(new LinearLayoutManager(Buy9580SearchActivity.this));

        // The listeners are attached after the tabs are added, so the automatic selection of the
        // first tab does not start a request; reselecting the current tab does nothing either.
        tabField.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                field = tab.getPosition() + 1;
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sort = tab.getPosition() + 1;
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Any editor action, including the keyboard's search or enter key, reads the trimmed text
        // and starts a new search; returning false leaves the default handling in place.
        buy9580KeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                keyword = buy9580KeyWord.getText().toString().trim();
                initData();
                hideInputKey();
                return false;
            }
        });
    }

    private void initSearchAdapter(ArrayList<InfoSearch> glist) {
        // Built anew for each search from the first page's list, then bound to the RecyclerView
        // before the load-more listener is set.
        buy9580SearchAdapter = new Buy9580SearchAdapter(R.layout.buy9580_item_search_line, glist);
        // 开启动画
        buy9580SearchAdapter.openLoadAnimation(2);
        // 设置为false，每次显示条目都执行动画
        buy9580SearchAdapter.isFirstOnly(false);
        buy9580SearchAdapter.setOnItemClickListener();
        buy9580SearchArray.setAdapter(buy9580SearchAdapter);
        // Passing the RecyclerView lets the adapter fire this when the list is scrolled to its
        // end.
        buy9580SearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //数据加载
                initLoadMore();
            }
        }, buy9580SearchArray);
    }

    /**
     * Fetches the next page for the current query with the same parameters as initData and appends
     * it to the adapter.
     */
    private void initLoadMore() {
        page += 1;
        // Captured before the request so the reply can tell whether initData has started a newer
        // search in the meantime.
        final int requestQueryId = queryId;
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("activity_id", activity_id + "");
        map.put("keyword", keyword);
        map.put("field", field + "");
        map.put("sort", sort + "");
        map.put("page", page + "");
        map.put("cate", cate + "");

        new ToolsHttp(context, "https://mall.shop.example/Api/goods/more_new")
                .setIsToken(false)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        // A newer search has already replaced the adapter and reset page, so
                        // appending these rows would mix its results with old ones.
                        if (requestQueryId != queryId) {
                            return;
                        }
                        InfoSearchOut infoSearchOut = new Gson().fromJson(json, InfoSearchOut.class);
                        ArrayList<InfoSearch> glist = infoSearchOut.getGlist();
                        // Page size is taken as 10: a full page means more may follow, anything
                        // shorter ends paging. Since page is at least 2 here (a reply to an older
                        // query returned above), this first branch does not apply.
                        if (page == 1 && glist.size() != 10) {
                            buy9580SearchAdapter.addData(glist);
                            buy9580SearchAdapter.loadMoreEnd();
                        } else if (glist.size() == 10) {
                            buy9580SearchAdapter.addData(glist);
                            //完成本次数据加载
                            buy9580SearchAdapter.loadMoreComplete();
                        } else if (glist.size() > 0 && glist.size() < 10) {
                            buy9580SearchAdapter.addData(glist);
                            //数据全部加载完毕
                            buy9580SearchAdapter.loadMoreEnd();
                        } else {
                            //数据全部加载完毕
                            buy9580SearchAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    /**
     * Search button handler: does the same as the keyboard action but leaves the soft keyboard
     * open.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            keyword = buy9580KeyWord.getText().toString().trim();
            initData();
        }
    };
}
