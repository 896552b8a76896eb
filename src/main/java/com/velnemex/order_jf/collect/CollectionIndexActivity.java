/*
 * Shows the signed-in user's collected goods as a paged list with pull-to-refresh, load-more, tap
 * to open a good's details and long-press to remove it from the collection. The shared pager field
 * holds the page last requested: a first-page load through initData builds a fresh adapter around
 * the returned list, while loadMoreData advances pager and appends to the adapter it is given.
 * Refresh and removal both reset pager to 1 and rerun initData, which replaces the adapter and its
 * listeners.
 */
package com.velnemex.order_jf.collect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.CollectionIndexAdapter;
import com.velnemex.order_jf.info.InfoCollectionIndex;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CollectionIndexActivity extends BaseActivity {
    /**
     * Page number sent as "page"; starts at 1 and is raised only by loadMoreData.
     */
    private int pager = 1;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_index);
        initData();
    }

    /**
     * Always requests the page held in pager and hands the whole result to initCollectionList, so
     * callers set pager to 1 first to get a fresh list.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("page", "" + pager);
        new ToolsHttp(context, "https://jmall.shop.example/Api/collection/index")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String info) {
                        super.onJsonData(data, info);
                        ArrayList<InfoCollectionIndex> list = new Gson().fromJson(data, new TypeToken<ArrayList<InfoCollectionIndex>>() {
                        }.getType());
                        initCollectionList(list);
                    }
                });
    }

    /**
     * Rebuilds the list screen from scratch on every call, with a new layout manager, a new
     * adapter wrapping data and new listeners, so pages appended earlier are dropped. Item
     * listeners read from data by position.
     */
    private void initCollectionList(ArrayList<InfoCollectionIndex> data) {
        RecyclerView recycler_collection = findViewById(R.id.recycler_collection);
        SwipeRefreshLayout swipe = findViewById(R.id.swipe);
        recycler_collection.setLayoutManager(new LinearLayoutManager(this));
        CollectionIndexAdapter collectionIndexAdapter = new CollectionIndexAdapter(R.layout.item_collection_index, data);
        recycler_collection.setAdapter(collectionIndexAdapter);
        collectionIndexAdapter.isFirstOnly(false);
        collectionIndexAdapter.openLoadAnimation(2);
        // Load-more is bound to this adapter instance, so pages fetched later are appended to the
        // adapter built here.
        collectionIndexAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData(collectionIndexAdapter);
            }
        }, recycler_collection);
        collectionIndexAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String id = data.get(position).getGoods_id();
                ToolsSkip.toGoodsDetails(context, id);
            }
        });
        collectionIndexAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // On confirm, the removal request and the first-page reload are both started right
                // away; neither waits for the other's response.
                ToolsDialog.showDialog(context, "是否取消当前收藏？", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String id = data.get(position).getGoods_id();
                        unFollow(id);
                        pager = 1;
                        initData();
                    }
                });
                return true;
            }
        });
        // The refresh listener is set again on each rebuild, replacing the earlier one.
        initUpRefresh(swipe);
    }

    private void initUpRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(com.example.kotilnbase.R.color.wannoo_theme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pager = 1;
                initData();
                // The spinner is stopped as soon as the request is sent, not when its response
                // arrives, since the call is asynchronous.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /*取消收藏*/
    private void unFollow(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("goods_id", id);
        map.put("type", "2");
        // Posts the goods id with type "2" and shows the server's info text as a long toast; the
        // list itself is not changed here.
        new ToolsHttp(context, "https://jmall.shop.example/Api/collection/goods")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String info) {
                        super.onJsonData(data, info);
                        ToolsToast.showLongToast(info);
                    }
                });
    }

    /*加载更多*/
    private void loadMoreData(CollectionIndexAdapter collectionIndexAdapter) {
        // pager is raised before the request, so the page asked for is one past the last loaded,
        // for example 2 right after the first list.
        pager++;
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("page", "" + pager);
        new ToolsHttp(context, "https://jmall.shop.example/Api/collection/index")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String info) {
                        super.onJsonData(data, info);
                        ArrayList<InfoCollectionIndex> list = new Gson().fromJson(data, new TypeToken<ArrayList<InfoCollectionIndex>>() {
                        }.getType());
                        // Ten items are read as a full page. Exactly 10 appends and allows another
                        // load; 1 to 9 appends and ends loading; 0 only ends it. The first branch
                        // applies only if pager was reset to 1 before this response arrived, as
                        // refresh or removal does, and then any size other than 10 appends and
                        // ends.
                        if ((pager == 1) && (list.size() != 10)) {
                            collectionIndexAdapter.addData(list);
                            collectionIndexAdapter.loadMoreEnd();
                        } else if (list.size() == 10) {
                            collectionIndexAdapter.addData(list);
                            collectionIndexAdapter.loadMoreComplete();
                        } else if (list.size() > 0 && list.size() < 10) {
                            collectionIndexAdapter.addData(list);
                            collectionIndexAdapter.loadMoreEnd();
                        } else {
                            collectionIndexAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                    }
                });
    }
}
