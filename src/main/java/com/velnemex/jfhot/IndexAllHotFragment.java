/*
 * Loads a two-column, paged grid of hot goods for one tab. newInstance stores the tab index as
 * "type"; init reads it, requests page 1, builds the XRecyclerView and attaches pull-to-refresh
 * and load-more listeners. Each request sends type and page and parses the JSON into
 * InfoIndexGoodsHot. The result either replaces the shown list on refresh or is appended to it on
 * load more, with mGlist and the page counter shared across calls.
 */
package com.velnemex.jfhot;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsMap;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.indexjf.adapter.AdapterIndexHot;
import com.velnemex.info.indexjf.InfoIndexGoodsHot;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class IndexAllHotFragment extends BaseFragment {
    /**
     * Current page number; reset to 1 on refresh and incremented before each load-more request, so
     * the first load-more asks for page 2.
     */
    int page = 1;
    private XRecyclerView mRecyclerView;
    private AdapterIndexHot mAdapterIndexHot;
    private ArrayList<InfoIndexGoodsHot.GlistBean> mGlist = new ArrayList<>();
    /**
     * Mode flags compared in initData's callback to choose between replacing and appending.
     */
    private static int REFRESH = 1;
    private static int LOAD = 2;
    private int mType;

    public static IndexAllHotFragment newInstance(int type) {
        IndexAllHotFragment fragment = new IndexAllHotFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_all_hot;
    }

    @Override
    protected void init() {
        mType = getArguments().getInt("type", 0);
        initData(REFRESH, 1);
        initView();
        setListener();
    }

    private void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(REFRESH, page);
            }

            @Override
            public void onLoadMore() {
                page++;
                initData(LOAD, page);
            }
        });
    }

    private void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapterIndexHot = new AdapterIndexHot(getContext(), "all");
        mRecyclerView.setAdapter(mAdapterIndexHot);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");
    }

    /**
     * refresh is the mode flag and page is the page number sent to the server; this page parameter
     * shadows the field.
     */
    private void initData(int refresh, int page) {
        ToolsMap toolsMap = new ToolsMap();
        toolsMap.put("type", mType + "");
        toolsMap.put("page", page + "");
        new ToolsHttp(context, "http://shop.example/Api/goods/jlist").setMap(toolsMap).setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                InfoIndexGoodsHot hot = new Gson().fromJson(json, InfoIndexGoodsHot.class);
                if (refresh == REFRESH) {
                    // Refresh takes the parsed list itself as mGlist and discards earlier pages,
                    // so later load-more calls append to it.
                    mGlist = (ArrayList<InfoIndexGoodsHot.GlistBean>) hot.getGlist();
                    mAdapterIndexHot.setData(mGlist);
                    mRecyclerView.refreshComplete();
                } else {
                    // A page of fewer than 11 goods is treated as the last, so 8 items turn on the
                    // no-more footer; those items are still appended below.
                    if (hot.getGlist().size() < 11) {
                        mRecyclerView.setNoMore(true);
                    }
                    mGlist.addAll(hot.getGlist());
                    mAdapterIndexHot.setData(mGlist);
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }
}
