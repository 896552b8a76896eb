/*
 * Shows the user's browsing history as a two-column grid with pull-to-refresh and load-more. Each
 * request sends the stored "jftoken" token and a page number, and its JSON reply is parsed into
 * InfoHistory items. In REFRESH mode the shared list mInfoList is cleared and refilled. In LOAD
 * mode the items are appended, and a reply with fewer than 10 items turns on the no-more footer.
 * The page field tracks the last page requested: pulling down resets it to 1 and loading more
 * raises it by one.
 */
package com.velnemex.goods;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.goods.adapter.AdapterHistoryList;
import com.velnemex.goods.info.InfoHistory;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodHistoryActivity extends BaseActivity{
    private XRecyclerView mXRecyclerView;
    private AdapterHistoryList adapterHistoryList;
    /**
     * Holds the items from every page loaded since the last refresh. It is created in the instance
     * initializer, so it exists before the first reply arrives.
     */
    private List<InfoHistory> mInfoList;
    /**
     * Last page requested; initData's parameter of the same name shadows it.
     */
    private int page=1;
    {
        mInfoList=new ArrayList<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rrg_activity_goods_history);
        initView();
        initData(1,"REFRESH");
        setListener();
    }

    private void setListener() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                KLog.e("page==refresh"+page);
                page=1;
                initData(page,"REFRESH");
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the first load-more after a refresh asks for
                // page 2.
                page++;
                KLog.e("page==Load"+page);
                initData(page,"LOAD");
                mXRecyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * type is "REFRESH" to replace the list or "LOAD" to append to it; any other value is treated
     * as LOAD.
     */
    private void initData(int page, final String type) {
        Map<String, String> map = new HashMap<>();
        // The token is read from SPUtil under "jftoken", with an empty string if nothing is
        // stored.
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("page", "" + page);
        new ToolsHttp(context, "https://mall.shop.example/Api/goods/history")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        KLog.e("拿到的数据"+json);
                        ArrayList< InfoHistory> beans = new Gson().fromJson(json ,
                                new TypeToken<ArrayList< InfoHistory>>() {}.getType());
                        if(TextUtils.equals("REFRESH",type)){
                            // Clearing first makes the list hold only the newly fetched page.
                            mInfoList.clear();
                            mInfoList.addAll(beans);
                            adapterHistoryList.setData(mInfoList);

                        }else {
                            // A short page counts as the last one, so for example 7 items on page
                            // 3 stops further load-more calls.
                            if(beans.size()<10){
                                mXRecyclerView.setNoMore(true);
                            }
                            mInfoList.addAll(beans);
                            adapterHistoryList.setData(mInfoList);
                        }

                    }
                });
    }

    private void initView() {
        setTitleText("我的足迹");
        mXRecyclerView=(XRecyclerView) findViewById(R.id.historyXRv);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");
        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        mXRecyclerView.setLayoutManager(layoutManager);
        adapterHistoryList=new AdapterHistoryList(GoodHistoryActivity.this);
        mXRecyclerView.setAdapter(adapterHistoryList);
    }
}
