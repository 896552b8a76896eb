/*
 * Loads a paged, two-column goods grid for one category tab. newInstance stores the tab position
 * and category id; init reads them, builds the XRecyclerView and empty-state tip, fetches page 1
 * and attaches refresh, load-more and scroll listeners. Each request sends the page, adds "frm"
 * only for the first tab and "cate" only when a category is set. The JSON is parsed into
 * InfoSearchOut, which either replaces or extends goodsList, and the adapter is handed the full
 * list each time.
 */
package com.velnemex.jfhot;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsMap;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.indexjf.adapter.AdapterIndexMore;
import com.velnemex.info.indexjf.InfoSearch;
import com.velnemex.info.indexjf.InfoSearchOut;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class IndexMoreFragment extends BaseFragment {
    private XRecyclerView mRecyclerMore;
    private AdapterIndexMore mAdapterIndexMore;
    /**
     * Accumulates every page loaded since the last refresh.
     */
    private List<InfoSearch> goodsList = new ArrayList<>();
    private TextView mTvTip;
    private String mCateId;
    /**
     * Page counter: reset to 1 on refresh and incremented before each load-more, so the first
     * load-more fetches page 2.
     */
    private int page = 1;
    private int mPos;

    public static IndexMoreFragment newInstance(int pos, String cate) {
        IndexMoreFragment fragment = new IndexMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cateId", cate);
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_more;
    }

    @Override
    protected void init() {
        mCateId = getArguments().getString("cateId");
        mPos = getArguments().getInt("pos");
        initview();
        initData(1, "REFRESH");
        setListener();
    }

    private void setListener() {
        mRecyclerMore.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(1, "REFRESH");
            }

            @Override
            public void onLoadMore() {
                page++;
                KLog.e("initData" + page);
                initData(page, "LOAD");
            }
        });
        // Nested scrolling only while the list sits at its top
        mRecyclerMore.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // first is the index of the first fully visible item. Only 0 turns nested
                // scrolling on; any other position, or -1 when no item is fully visible, turns it
                // off.
                int first = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (0 == first) {
                    mRecyclerMore.setNestedScrollingEnabled(true);
                } else {
                    mRecyclerMore.setNestedScrollingEnabled(false);
                }
            }
        });
    }

    private void initview() {
        mRecyclerMore = (XRecyclerView) findViewById(R.id.recyclerMore);
        mRecyclerMore.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapterIndexMore = new AdapterIndexMore(getContext());
        mRecyclerMore.setAdapter(mAdapterIndexMore);
        mRecyclerMore.setLoadingMoreProgressStyle(7);
        mRecyclerMore.getDefaultFootView().setLoadingHint("数据加载中...");
        mRecyclerMore.getDefaultFootView().setNoMoreHint("数据加载完毕");
        mTvTip = (TextView) findViewById(R.id.tv_tip);
    }

    /**
     * page is the number sent to the server and refresh selects the mode: the string "REFRESH"
     * replaces the list, and any other value appends to it.
     */
    private void initData(int page, String refresh) {
        KLog.e("initData" + mCateId + "==page:" + page);
        ToolsMap toolsMap = new ToolsMap();
        toolsMap.put("page", page + "");
        // Only the tab at position 0 adds frm=index to the request.
        if (mPos == 0) {
            toolsMap.put("frm", "index");
        }
        if (!TextUtils.isEmpty(mCateId)) {
            toolsMap.put("cate", mCateId + "");
        }

        new ToolsHttp(context, "https://shop.example/Api/goods/more_new").setMap(toolsMap).setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                InfoSearchOut out = new Gson().fromJson(json, InfoSearchOut.class);
                if (TextUtils.equals("REFRESH", refresh)) {
                    // After a refresh the tip is shown only when the result is empty: zero goods
                    // make it visible and any goods hide it.
                    if (out.getGlist().size() > 0) {
                        mTvTip.setVisibility(View.GONE);
                    } else {
                        mTvTip.setVisibility(View.VISIBLE);
                    }
                    goodsList.clear();
                    goodsList.addAll(out.getGlist());
                    mAdapterIndexMore.setData(goodsList);
                    mRecyclerMore.refreshComplete();
                } else {
                    // A load-more page with fewer than 10 goods marks the end, so 6 goods turn on
                    // no-more and are still appended.
                    if (out.getGlist().size() < 10) {
                        mRecyclerMore.setNoMore(true);
                    }
                    goodsList.addAll(out.getGlist());
                    mAdapterIndexMore.setData(goodsList);
                    mRecyclerMore.loadMoreComplete();
                }
            }
        });
    }
}
