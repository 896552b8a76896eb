/*
 * Shows one paged list of points records in an XRecyclerView, with pull to refresh and load more.
 * The type passed to newInstance is sent as action_type, and page tracks the last page asked for.
 * A refresh resets page to 1 and replaces the list. A load-more bumps page and appends the
 * results, and a response shorter than 11 items turns load-more off. On a parse or network error,
 * stopLoading ends the spinner and, for a load-more, steps page back one. The following load-more
 * then asks for the same page again.
 */
package com.velnemex.integration;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.info.integra.InfoIntegraDetail;
import com.velnemex.integration.adapter.AdapterMineIntegration;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MineIntegrationFragment extends BaseFragment {

    private XRecyclerView mRecyclerView;
    private AdapterMineIntegration mAdapterMineIntegration;
    /**
     * Shared between responses: a refresh replaces this reference with the parsed list, and a
     * load-more appends to whichever list it then holds.
     */
    private List<InfoIntegraDetail> mBeanList = new ArrayList<>();
    /**
     * Request kinds that select between replacing and appending; compared by value with ==.
     */
    private static int REFRESH = 0x0001;
    private static int LOAD = 0x0002;
    /**
     * Last page number requested; it starts at 1 to match the first load made in init.
     */
    int page = 1;

    /**
     * The type is stored in the arguments Bundle, not a field, so initData reads it from the
     * arguments each time.
     */
    public static MineIntegrationFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        MineIntegrationFragment fragment = new MineIntegrationFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // The first page is requested as a REFRESH before the views and listeners are bound.
        initData(REFRESH, 1);
        initView();
        setListener();
    }

    private void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, whatever page load-more had reached.
                page = 1;
                initData(REFRESH, page);
            }

            @Override
            public void onLoadMore() {
                // The page counter is bumped before the request is made; a failed request rolls
                // it back.
                page++;
                initData(LOAD, page);
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapterMineIntegration = new AdapterMineIntegration(getContext());
        mRecyclerView.setAdapter(mAdapterMineIntegration);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");
    }

    private void initData(int dateType, int pageNum) {
        // Falls back to 0 if no type argument was set, and that 0 is sent as action_type.
        int type = getArguments().getInt("type", 0);
        Map<String, String> map = new HashMap<>();
        // Reads the stored jftoken; when none is stored, an empty string is sent as the token.
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("action_type", type + "");
        // The page is passed in rather than read from the field, so each callback uses the page
        // its own request asked for.
        map.put("page", pageNum + "");
        new ToolsHttp(getActivity(), "https://shop.example/Api/jf/detail")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String str, String strMd5) {
                        super.onJsonData(str, strMd5);
                        // The retry dialog sends this same page again after an error stepped it back.
                        page = pageNum;
                        // An empty body ends any refresh or load-more in progress.
                        if (TextUtils.isEmpty(str)) {
                            ToolsToast.showToast("暂无数据");
                            mRecyclerView.refreshComplete();
                            mRecyclerView.loadMoreComplete();
                            return;
                        }
                        Gson gson = new Gson();
                        // TypeToken keeps the generic element type, so Gson builds
                        // InfoIntegraDetail objects instead of generic maps.
                        List<InfoIntegraDetail> beanList = gson.fromJson(str, new TypeToken<ArrayList<InfoIntegraDetail>>() {
                        }.getType());

                        if (dateType == REFRESH) {
                            // Replaces the list with the new page, which drops every item loaded
                            // before it.
                            mBeanList = beanList;
                            mAdapterMineIntegration.setData(mBeanList);
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                            // a short page means there is nothing more to load
                            if(beanList.size()<11){
                                mRecyclerView.setNoMore(true);
                            }
                            // Appends after the earlier pages, so the order shown is page 1, then
                            // 2, and so on.
                            mBeanList.addAll(beanList);
                            mAdapterMineIntegration.setData(mBeanList);
                        }
                    }

                    @Override
                    public void onJsonError(Exception e) {
                        super.onJsonError(e);
                        KLog.e("onJsonError" + e.toString());
                        // Parse errors and network errors both go through stopLoading, so a
                        // load-more steps page back in either case.
                        stopLoading(dateType, pageNum);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        stopLoading(dateType, pageNum);
                    }
                });
    }

    /** Ends the refresh or load-more of a failed request; a failed page is asked for again later. */
    private void stopLoading(int dateType, int pageNum) {
        // A failed refresh only stops its indicator; page stays as the refresh set it.
        if (dateType == REFRESH) {
            mRecyclerView.refreshComplete();
        } else {
            // For example, if loading page 3 fails, page returns to 2, so the next load-more asks
            // for page 3 again.
            page = pageNum - 1;
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_integration;
    }
}
