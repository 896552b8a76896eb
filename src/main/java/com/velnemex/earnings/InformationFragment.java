/*
 * Shows a paged list of articles for one category inside an XRecyclerView. newInstance packs the
 * category id and a position into the arguments, and init reads them back, builds the list view,
 * requests page 1 and only then installs the loading listener. Each request sends the category and
 * page number. Its callback parses the reply with Gson, then replaces or extends the shared
 * infoArticles list before handing it to the adapter.
 */
package com.velnemex.earnings;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.diymine.customviews.FullyLinearLayoutManager;
import com.velnemex.earnings.adapter.AdapterInfomation;
import com.velnemex.earnings.info.InfoArticles;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationFragment extends BaseFragment {

    private String mCatid;
    private XRecyclerView mXRecyclerView;
    private AdapterInfomation mAdapterInfomation;
    /**
     * Last page requested; it is raised before each load-more request, and onRefresh leaves it
     * unchanged.
     */
    private int page = 1;
    private List<InfoArticles.ListBean> infoArticles = new ArrayList<>();
    private int mPosition;

    public static InformationFragment newInstance( String cateId, int position) {
        InformationFragment fragment = new InformationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cateid", cateId);
        bundle.putInt("position", position);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }

    @Override
    protected void init() {
        // Arguments come from newInstance; a fragment created without them would throw here on a
        // null arguments bundle. Position falls back to 0 if absent.
        mCatid = getArguments().getString("cateid");
        mPosition = getArguments().getInt("position", 0);
        // Must run first, because the request callback uses mXRecyclerView and mAdapterInfomation.
        initView();
        initData(page, "REFRESH");
        setListener();
    }

    private void setListener() {
        mXRecyclerView.setLoadingListener(new com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                initData(1, "REFRESH");

            }

            @Override
            public void onLoadMore() {

                // Example: after the first load page is 1, so the first load-more requests page 2.
                page++;

                initData(page, "LOAD");

            }
        });
    }

    private void initData(int pageNum, final String type) {
        Map<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns a null category into the text "null" instead of
        // failing.
        map.put("cate", "" + mCatid);
        map.put("page", "" + pageNum);
        ToolsHttp toolsHttp = new ToolsHttp(context, "http://app.shop.example/index.php/rrg/wapp/articles");
        toolsHttp.setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String result, String msg) {
                try {
                    InfoArticles articlesPage = new Gson().fromJson(result, InfoArticles.class);
                    if (TextUtils.equals("REFRESH", type)) {
                        infoArticles.clear();
                        infoArticles.addAll(articlesPage.getList());
                        mXRecyclerView.refreshComplete();
                    }else {
                        // Completes the footer before the size check so the loading indicator
                        // clears on every load. A reply of 10 items stops further loads, while 11
                        // or more keeps them on.
                        mXRecyclerView.loadMoreComplete();
                        // a short page means the last page was reached
                        if(articlesPage.getList().size() < 11){
                            mXRecyclerView.setNoMore(true);
                        }
                        infoArticles.addAll(articlesPage.getList());
                    }

                    mAdapterInfomation.setData(infoArticles);

                }catch (Exception e){
                    // A reply that fails to parse or has no list ends up here; in refresh mode the
                    // list may already have been cleared.
                    onJsonError(e);
                }
            }
        });
    }


    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        mXRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        mAdapterInfomation = new AdapterInfomation(getContext());
        mXRecyclerView.setAdapter(mAdapterInfomation);
        // Pull-to-refresh is off, so only load-more at the bottom adds pages.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");
    }
}
