/*
 * Shows one store's goods in a paged list that switches between a two-column grid and a single
 * column, with pull-to-refresh, a search keyword, sort choices and load-more on scroll. Every
 * reload goes through initData, which posts the store id, page, optional keyword and sort mode,
 * then replaces the adapter's data on page 1 or appends to it on later pages. The page, sortMode
 * and searchStr fields are shared by the refresh, sort, search, footer and scroll handlers, which
 * change them and then call initData. A request counter lets only the latest reply reach the
 * adapter.
 */
package com.velnemex.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.AdapterMallStoreAll;
import com.velnemex.adapter.RecyclerDividerGrid;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.info.InfoMallStoreAll;
import com.velnemex.mall.view.sort.SortOptionsInfo;
import com.velnemex.mall.view.sort.SortView;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MallStoreAllFragment extends BaseFragment {

    private Context context;
    private View inflate;

    private String storeId;  // 店铺id
    private String searchStr; // 搜索的文字

    /**
     * Set this before onCreateView, since the first load sends storeId as the sid parameter.
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Set before onCreateView for the first load to carry a keyword.
     */
    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    private int page;  // 页数
    private int sortMode;  // 排序模式
    /**
     * Incremented by each initData call; a reply is applied only while its captured value still
     * equals this field.
     */
    private int requestSeq;  // 最近一次请求的序号

    /**
     * Stores the keyword and reloads at once with the current page and sort mode; a null or empty
     * keyword drops the keyword parameter.
     */
    public void getSearchData(String searchStr) {
        this.searchStr = searchStr;
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.context = getActivity();

        // The inflated view is kept across onCreateView calls, so setup and the first load (page
        // 1, sort mode 1) run once per fragment instance.
        if (null == inflate) {
            inflate = inflater.inflate(R.layout.fragment_mall_store_all, container, false);
            initView();
            page = 1;
            sortMode = 1;
            initData();
        }

        return inflate;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", storeId);
        map.put("page", "" + page);
        // The keyword is sent only when searchStr is non-empty, while order always carries
        // sortMode.
        if (!TextUtils.isEmpty(searchStr)) {
            map.put("keyword", searchStr);
        }
        map.put("order", "" + sortMode);

        // Pages after the first switch the adapter footer to mode 1 with no text before the
        // request; page 1 shows a progress indicator instead through setIsProgress.
        if (1 != page) {
            mAdapter.setFootMode(1, "");
        }

        // The sequence is captured before the request starts, so the callback can compare it with
        // requestSeq when the reply arrives.
        final int reqSeq = ++requestSeq;
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/supplier/all_goods").setMap(map).setIsProgress(1 == page).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                // A reply overtaken by a newer request (refresh, sort, search) is dropped.
                if (reqSeq != requestSeq) {
                    return;
                }
                try {
                    ArrayList<InfoMallStoreAll> list = new Gson().fromJson(json, new TypeToken<ArrayList<InfoMallStoreAll>>() {
                    }.getType());

                    // Page 1 replaces the list, and an empty result shows a message naming the
                    // keyword when one is set or else the empty-category message; later pages
                    // append, with footer mode 2 when nothing came back and 0 otherwise.
                    if (1 == page) {
                        mAdapter.setData(list, list.isEmpty() ? (TextUtils.isEmpty(searchStr) ? "当前分类还没有商品" : "找不到\"" + searchStr + "\"的相关商品") : "");
                    } else {
                        mAdapter.addData(list, list.isEmpty() ? 2 : 0);
                    }
                } catch (Exception e) {
                    // A parse failure goes to the callback's own error handler before the adapter
                    // is touched.
                    onJsonError(e);
                }
            }
        });
    }

    private AdapterMallStoreAll mAdapter;

    /**
     * 初始化View,同时初始化Adapter
     */
    private void initView() {
        // 初始化刷新
        final SwipeRefreshLayout mSwipe = inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 with the current sort and keyword; the swipe
                // spinner is cleared right away and the page-1 request shows its progress
                // indicator instead.
                page = 1;
                initData();
                mSwipe.setRefreshing(false);
            }
        });
        // 初始化RecyclerView
        final RecyclerView mRecycler = inflate.findViewById(R.id.recycler);
        mAdapter = new AdapterMallStoreAll();
        mAdapter.setOnItemClickListener(new AdapterMallStoreAll.OnItemClickListener() {
            @Override
            public void onFootClick(View view) {
                // A footer tap repeats the request for the current page without changing it.
                initData();
            }

            @Override
            public void onItemClick(View view, String id, String imageUrl) {
                // Opens the goods screen in mode 3 with the id and image URL, using a
                // shared-element transition named image_transition from the tapped view.
                Intent intent = new Intent(context, MallGoodsActivity.class);
                intent.putExtra("goodsId", id);
                intent.putExtra("mode", 3);
                intent.putExtra("imageUrl", imageUrl);

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "image_transition");
                ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
            }
        });
        // 网格分隔线
        final RecyclerDividerGrid gridDivider = new RecyclerDividerGrid(context, com.velnemex.base.R.drawable.line_grey_back_d5);
        final GridLayoutManager gridManager = new GridLayoutManager(context, 2);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position right after the last item is the footer, which spans both columns:
                // with 7 items, position 7 gets span 2 and positions 0 to 6 get 1.
                return position == mAdapter.getListSize() ? gridManager.getSpanCount() : 1;
            }
        });
        // 线性布局
        final LinearLayoutManager linearManager = new LinearLayoutManager(context);

        // 设置显示
        setGridManager(mRecycler, gridManager, gridDivider);

        // 设置加载
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast also holds in grid mode, since GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItem = manager.findLastVisibleItemPosition() + 1;

                // Pages are counted as 20 items here: on page 1, when index 19 becomes the last
                // visible item, lastItem is 20 and page 2 is requested; after that the target is
                // 40, so reaching 20 again does not reload.
                if (lastItem == page * 20) {
                    page++;
                    initData();
                }
            }
        });

        // 初始化排序
        SortView sortView = inflate.findViewById(R.id.sort);
        ArrayList<SortOptionsInfo> list = new ArrayList<>();
        list.add(new SortOptionsInfo("最新", 2));
        list.add(new SortOptionsInfo("销量"));
        list.add(new SortOptionsInfo("价格", 1));
        list.add(new SortOptionsInfo("收藏"));
        sortView.setItemView(list);
        sortView.setOnSortListener(new SortView.OnSortListener() {
            @Override
            public void onSort(int sortIndex, int optionsIndex) {
                // Combinations that map to -1 are ignored; any accepted choice reloads from page
                // 1.
                int mSort = getSortMode(sortIndex, optionsIndex);
                if (-1 != mSort) {
                    sortMode = mSort;
                    page = 1;
                    initData();
                }
            }

            private int getSortMode(int sortIndex, int optionsIndex) {
                // Maps header and option to the order code: header 0 always gives 1, headers 1 to
                // 3 give two codes each from option 0 or 1, e.g. header 2 with option 1 gives 5,
                // and anything else stays -1.
                int mSort = -1;
                switch (sortIndex) {
                    case 0: mSort = 1; break;
                    case 1:
                        if (0 == optionsIndex) mSort = 2;
                        else if (1 == optionsIndex) mSort = 3;
                        break;
                    case 2:
                        if (0 == optionsIndex) mSort = 4;
                        else if (1 == optionsIndex) mSort = 5;
                        break;
                    case 3:
                        if (0 == optionsIndex) mSort = 6;
                        else if (1 == optionsIndex) mSort = 7;
                        break;
                    default: break;
                }
                return mSort;
            }
        });

        // 显示模式
        final ImageView mode = inflate.findViewById(R.id.mode);
        mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowList = !isShowList;
                // The icon shows the mode the next tap switches to, so list mode shows the grid
                // icon.
                mode.setImageResource(isShowList ? R.drawable.icon_goods_grid : R.drawable.icon_goods_list);
                mAdapter.setShowList(isShowList);
                // The first visible position is read before the layout manager is swapped and
                // scrolled back to afterward, so the user keeps their place.
                int pos = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                if (isShowList) {
                    setLinearManager(mRecycler, linearManager, gridDivider);
                } else {
                    setGridManager(mRecycler, gridManager, gridDivider);
                }
                mRecycler.scrollToPosition(pos);
            }
        });
    }

    /**
     * False at start, matching the grid set up in initView.
     */
    private boolean isShowList;

    /**
     * List mode drops the grid divider, and the adapter is attached again so its views are created
     * for the new layout.
     */
    private void setLinearManager(RecyclerView recycler, LinearLayoutManager linearManager, RecyclerDividerGrid gridDivider) {
        recycler.setLayoutManager(linearManager);
        recycler.removeItemDecoration(gridDivider);
        recycler.setAdapter(mAdapter);
    }

    /**
     * Grid mode adds the divider each time it is entered; setLinearManager removes it again, so
     * toggling never stacks two copies.
     */
    private void setGridManager(RecyclerView recycler, GridLayoutManager gridManager, RecyclerDividerGrid gridDivider) {
        recycler.setLayoutManager(gridManager);
        recycler.addItemDecoration(gridDivider);
        recycler.setAdapter(mAdapter);
    }

}
