/*
 * Shows the shop's customer list, loaded one page at a time from the server, with a search box, a
 * sort selector, pull-to-refresh and loading more on scroll. Every trigger leads into initData:
 * creation, a search, a sort choice, the reload button, a pull refresh and reaching the end of a
 * page. initData builds its request from the shared fields order, con, page and isadd. The success
 * callback either replaces or extends list, depending on isadd, and then hands list to the
 * adapter. initView must run before initData, because the callbacks use mListView and addmore.
 */
package com.velnemex.activity.shop;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterShopClient;
import com.velnemex.info.MyinfoShopClient;
import com.velnemex.micromall.R;
import com.velnemex.utils.SearchTitleItem;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsLoading;
import com.umeng.analytics.MobclickAgent;
import com.wsm.pulltorefresh.PullToRefreshBase;
import com.wsm.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺管理-客户管理
 */
public class ShopClientManagementActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private Context context = this;

    private View toTop;
    private View addmore;// 加载更多

    /**
     * Sort code sent to the server. It starts at 1 and is set to the selected sort tab's index
     * plus one.
     */
    private int order = 1;
    /**
     * 1-based page number. It is reset to 1 for every non-append request and incremented only by
     * onScroll.
     */
    private int page = 1;// 分页
    /**
     * Search text from the title bar. It is left out of the request while null or empty.
     */
    private String con;
    /**
     * True while a next-page request is pending. It makes the response be appended instead of
     * replacing the list.
     */
    private boolean isadd;

    private PullToRefreshListView mListView;
    private MyAdapterShopClient mAdapter;
    private ArrayList<MyinfoShopClient> list = new ArrayList<MyinfoShopClient>();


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
        setContentView(R.layout.activity_shop_client_management);
        setStatusColor();
        initView();
        initLoading();
        initData();
    }

    private void initData() {
        // A fresh load restarts at page 1 and shows the full loading overlay. An append keeps the
        // page onScroll set and shows only the addmore footer.
        if (!isadd) {
            page = 1;
            ToolsLoading.getLoading().Visibly();
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("order", order + "");
        if (!TextUtils.isEmpty(con)) {
            params.put("con", con);
        }
        params.put("page", page + "");
        http.get("https://app.mall.example/index.php/rrg/store/store_customer", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("t:" + t);
                mListView.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(t);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        JSONArray arr = json.getJSONObject("data").getJSONArray("customer");
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds MyinfoShopClient objects instead of untyped maps.
                        Type listType = new TypeToken<ArrayList<MyinfoShopClient>>() {
                        }.getType();
                        ArrayList<MyinfoShopClient> mList = gson.fromJson(arr.toString(), listType);

                        if (isadd) {
                            list.addAll(mList);
                            isadd = false;
                            addmore.setVisibility(View.GONE);
                        } else {
                            // list now refers to the new ArrayList, so it is handed to the adapter
                            // explicitly below.
                            list = mList;
                            if (list.size() > 0) {
                                ToolsLoading.getLoading().Gone();
                            } else {
                                ToolsLoading.getLoading().noList("抱歉,您现在还没有客户哦");
                            }
                        }
                        mAdapter.notifyDataChanged(list);
                    }else if(400003 == code){
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsLoading.getLoading().noList(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToolsLoading.getLoading().jsonError(e);
                }
                // isadd is cleared after a parse error or a non-zero code as well, so the next
                // search or refresh replaces the list instead of appending to it.
                isadd = false;

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mListView.onRefreshComplete();
                isadd = false;
                ToolsLoading.getLoading().noNet(t, errorNo, strMsg);
            }
        });

    }

    private void initView() {
        toTop = findViewById(R.id.shop_order_client_toTOP);
        toTop.setOnClickListener(this);
        addmore = findViewById(R.id.shop_client_addmore);

        mListView = (PullToRefreshListView) findViewById(R.id.shop_client_list);
        mAdapter = new MyAdapterShopClient(context, list);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);

        SearchTitleItem search = (SearchTitleItem) findViewById(R.id.shop_client_search_item);
        search.setItem("全部", "星级排序");
        search.SetOnSearchListener(new SearchTitleItem.OnSearchListener() {
            @Override
            public void onSearchText(String text) {
                con = text;
                initData();
            }
        });

        search.SetOnItemListener(new SearchTitleItem.OnItemListener() {
            @Override
            public void onItem(int pos) {
                // Sort tabs are 0-based and the server order is 1-based: tab 0 sends order 1 and
                // tab 1 sends order 2.
                order = pos + 1;
                initData();
            }
        });
    }


    /**
     * 加载初始化+重新加载点击
     *
     */
    private void initLoading() {
        View btn = initLoading(context, R.id.shop_client_loading);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_order_client_toTOP:
                mListView.getRefreshableView().smoothScrollToPositionFromTop(0, 0);
                break;

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button appears only after the first row has scrolled out of view.
        toTop.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
        // Pages are assumed to hold 20 rows. On page 1, the last visible position 19 gives 1*20 ==
        // 20, so page 2 is requested. After that page is appended, position 39 gives 2*20 == 40,
        // which requests page 3. Incrementing page moves the target row, so repeated onScroll
        // calls at the same row don't request the page again. A page shorter than 20 rows never
        // meets the equality.
        if (page * 20 == mListView.getRefreshableView().getLastVisiblePosition() + 1) {
            addmore.setVisibility(View.VISIBLE);
            page++;
            isadd = true;
            initData();
        }
    }



    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-to-refresh runs with isadd false, so it reloads from page 1.
        initData();
    }
}
