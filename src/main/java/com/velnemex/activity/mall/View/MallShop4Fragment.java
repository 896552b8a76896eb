/*
 * Shows one shop's goods as a paged, filterable list. Category tabs come from the first server
 * response, a sort control sets an order code, and scrolling to the end of the current page
 * requests the next page. Each load goes through a new MallShopPresenter.CategoryGoods that reads
 * the request from getgoryGoodsParams and reports back through the CategoryGoodsView callbacks.
 * The fields page, cid, order and isadd together decide what the next request asks for and whether
 * its results replace or extend the adapter's list.
 */
package com.velnemex.activity.mall.View;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.info.MyInfoCategoryGoods;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Sort;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 某一栏分类tablayout商品
 */
public class MallShop4Fragment extends BaseFragment implements View.OnClickListener, MallShopCallView.CategoryGoodsView, Sort.OnSortListener {

    private Context context;
    private View inflate;

    private TabLayout tabLayout;//分类
    private ImageView listOrGrid;//列表或格子
    private CategoryGoodsAdapter mAdapter1;
    private SwipeRefreshLayout swipe;
    private ListView mListView;
    private View toTop;
    private MoreLoading addMore;

    private String shopId;
    private MallShopPresenter.CategoryGoods categoryGoods;

    /**
     * Lets setTitleArray build the tabs from the first response only; later responses do not add
     * tabs again.
     */
    private boolean addcates = true;
    /**
     * True means the next load appends a further page. False means initData first resets page to 1
     * and clears the adapter.
     */
    private boolean isadd;
    private int page = 1;
    private int order;//排序
    private String cid = "0";//分类id
    /**
     * The last visible list row, recorded in onScroll. setDataArray reads it to restore the scroll
     * position after re-setting the adapter.
     */
    private int last;

    private ArrayList<MyInfoCategoryGoods.CategorisBean> categoris;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mall_shop4, container, false);
            context = getActivity();
            initView();
            initData();
        }
        return inflate;
    }

    /**
     * A fresh load (isadd false) resets paging and clears the list before posting. The request
     * itself reads page, cid and order at the time of the call.
     */
    private void initData() {
        if (!isadd) {
            page = 1;
            mAdapter1.ClerList();
            addMore.setMoreLoading();
            swipe.setRefreshing(true);
        }
        categoryGoods = new MallShopPresenter.CategoryGoods(this);
        categoryGoods.PostCategoryGoods();
        swipe.setRefreshing(false);

    }

    private void initView() {
        tabLayout = inflate.findViewById(R.id.mall_shop4_tab);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        listOrGrid = inflate.findViewById(R.id.mall_shop1_list_grid);
        listOrGrid.setOnClickListener(this);
        mAdapter1 = new CategoryGoodsAdapter(getActivity());

        toTop = inflate.findViewById(R.id.mall_shop1_totop);
        toTop.setOnClickListener(this);

        addMore = inflate.findViewById(R.id.mall_shop1_addmore);
        addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
            @Override
            public void onError() {
                initData();
            }
        });

        swipe = inflate.findViewById(R.id.mall_shop1_swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isadd = false;
                initData();
            }
        });
        mListView = inflate.findViewById(R.id.mall_shop1_listview);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // top becomes true only when the first row is at index 0 and its top edge is not
                // above the list; if no child is laid out yet, the method returns before the
                // paging check.
                boolean top = false;
                if (firstVisibleItem == 0) {
                    toTop.setVisibility(View.GONE);
                    View firstVisibleItemView = mListView.getChildAt(0);
                    if (firstVisibleItemView == null) {
                        return;
                    }
                    if (firstVisibleItemView.getTop() >= 0) {
                        top = true;
                    }
                } else {
                    toTop.setVisibility(View.VISIBLE);
                }
                if (onScrollYListener != null) {
                    onScrollYListener.isScrollTop(top);
                }

                //滑到当前页最后一行时加载下一页
                last = mListView.getLastVisiblePosition();
                if (page * 10 == last + 1) {
                    addMore.setMoreAdd();
                    page++;
                    isadd = true;
                    initData();
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //选中状态
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab handler resets page and clears the adapter itself, so the new category
                // starts from page 1 even when isadd is still true from earlier paging.
                addMore.setMoreLoading();
                page = 1;
                mAdapter1.ClerList();//点击选中时清空适配器
                // categoris is set by setTitleArray before any tab exists, so the tab position
                // indexes the matching category.
                cid = categoris.get(tab.getPosition()).getCid();
                initData();
            }

            //未选中的Tab标签
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            //再次选中
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void OnSort(int position, int order) {
        switch (position) {
            case 0:
                this.order = 1;
                break;
            case 1:
                if (order == 0) {
                    this.order = 3;
                } else {
                    this.order = 2;
                }
                break;
            case 2:
                if (order == 0) {
                    this.order = 5;
                } else {
                    this.order = 4;
                }
                break;
            case 3:
                if (order == 0) {
                    this.order = 7;
                } else {
                    this.order = 6;
                }
                break;
        }
        isadd = false;
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mall_shop1_list_grid://列表或格子
                if (mAdapter1 != null) {
                    // The mode is flipped on the adapter, which redraws the rows, and the button's
                    // icon is swapped to match.
                    if (mAdapter1.getListviewVisibly()) {
                        mAdapter1.setListviewVisibly(false);
                        listOrGrid.setImageResource(R.drawable.icon_goods_list);
                    } else {
                        mAdapter1.setListviewVisibly(true);
                        listOrGrid.setImageResource(R.drawable.icon_goods_grid);
                    }
                }
                break;
            case R.id.mall_shop1_totop://置顶
                mListView.setSelection(0);
                break;
        }
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public Map<String, String> getgoryGoodsParams() {
        // Request parameters for the goods call. cid starts as "0" until a tab is chosen, order is
        // 0 until a sort is picked, and page is sent as a string.
        Map<String, String> map = new HashMap<>();
        map.put("sid", shopId);
        map.put("cid", cid);
        map.put("token", token);
        map.put("page", page + "");
        map.put("order", order + "");
        return map;
    }

    @Override
    public void setTitleArray(ArrayList<MyInfoCategoryGoods.CategorisBean> data) {
        // The first tab added here is selected automatically, which fires onTabSelected and starts
        // a further load filtered by the first category's cid.
        if (addcates) {
            this.categoris = data;
            for (MyInfoCategoryGoods.CategorisBean bean : categoris) {
                tabLayout.addTab(tabLayout.newTab().setText(bean.getCname()));
            }
            addcates = false;
        }
    }

    @Override
    public void setDataArray(ArrayList<MyInfoCategoryGoods.GoodsListBean> data) {
        addMore.setOk();//关闭加载更多
        // New goods are appended to the adapter's list. Setting the adapter again moves the list
        // back to the start, so the selection below puts it back near the row that triggered the
        // load.
        mAdapter1.NotifyDataSetChanged(data);
        mListView.setAdapter(mAdapter1);
        // Restores the scroll position one row above the recorded last row; e.g. last 9 selects
        // row 8, and last 0 selects row 0.
        if (last == 0) {
            mListView.setSelection(last);
        } else {
            mListView.setSelection((last - 1));
        }
    }

    @Override
    public void showCordError(String error, int code) {
        ToolsToast.showLongToast(error);
    }

    @Override
    public void showCatchError(String error) {
        ToolsToast.showLongToast(error);
    }

    @Override
    public void showNetError(String error) {
        ToolsDialog.showRetryDialog(context, error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Retry re-posts through the current presenter, so it sends the current page, cid
                // and order again.
                categoryGoods.PostCategoryGoods();
            }
        });
    }

    @Override
    public void showLoseDialog(String error) {
        ToolsDialog.showLoseDialog(context, error);
    }

    @Override
    public void DisMiss() {

    }

    @Override
    public void showLoading(String message) {

    }

}
