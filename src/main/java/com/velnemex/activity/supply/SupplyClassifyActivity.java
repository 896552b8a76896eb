/*
 * Shows a supply category browser inside a left overlay drawer: a category list, a banner-headed
 * list of sub-categories, a goods grid, and a search box whose results replace the category
 * layout. onCreate builds the drawer before the views, because the drawer hosts the content layout
 * that initViews looks up, and then requests all goods. Category taps and the All button swap
 * between the sub-category list and the goods grid. The load and search methods share page
 * counters and busy flags, so each request either restarts at page one or continues the current
 * page. Network results arrive in separate callback classes that are given this activity.
 */
package com.velnemex.activity.supply;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velnemex.adapter.ClassifyGridListAdapter;
import com.velnemex.adapter.CategoryListAdapter;
import com.velnemex.adapter.SearchGoodsAdapter;
import com.velnemex.adapter.GoodsGridAdapter;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoSupplyClassify;
import com.velnemex.info.MyinfoSupplyClassifyGoods;
import com.velnemex.micromall.R;
import com.velnemex.utils.ScreenUtils;
import com.velnemex.utils.SupplyClassifySearch;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;
import net.tsz.afinal.http.AjaxParams;

public class SupplyClassifyActivity extends BaseActivity implements View.OnClickListener {

    Context context = this;

    private MenuDrawer menuDrawer;
    SupplyMenuFragment menuFragment;
    private int menuWidth;

    // 分类选项
    View allButton;
    CategoryListAdapter classifyAdapter;
    ClassifyGridListAdapter gridListAdapter;

    // 一级列表
    ListView classifyListView;
    private ListView gridListView;
    ImageView bannerImage;
    ArrayList<MyinfoSupplyClassify> classifyList;

    // 商品网格展示
    GoodsGridAdapter goodsAdapter;
    ArrayList<MyinfoSupplyClassifyGoods> goodsList;
    /**
     * Page sent with category goods requests; loadGoodsList resets it to 1 whenever loading is
     * false.
     */
    int page = 1;
    /**
     * Starts at -1. loadGoodsList compares it with the requested id to skip a request when
     * switching back to the goods grid for the same category.
     */
    int selectedId = -1;
    String selectedCategory;
    /**
     * When true, loadGoodsList treats the call as a continuation: the page is not reset and no
     * waiting indicator is shown.
     */
    boolean loading;
    GridView goodsGridView;

    //// 搜索
    // 搜索界面
    private SupplyClassifySearch searchView;
    View classifyLayout;
    // 搜索结果
    GridView searchGridView;
    SearchGoodsAdapter searchAdapter;
    ArrayList<MyinfoSupplyClassifyGoods> searchResults;
    View addMoreView;
    /**
     * Keyword that searchCategory pairs with the chosen category.
     */
    String currentKeyword;
    /**
     * Same role for searches as loading has for category goods: when true, searchPage is kept
     * instead of reset to 1.
     */
    boolean searching;
    int searchPage = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // statistics
        MobclickAgent.onResume(SupplyClassifyActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // statistics
        MobclickAgent.onPause(SupplyClassifyActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initMenu must run first, because it gives the drawer the content layout that the lookups
        // in initViews depend on.
        initMenu();
        initViews();
        loadAllGoods();
    }

    /**
     * 加载所有分类的商品
     */
    private void loadAllGoods() {
        // add params
        AjaxParams params = new AjaxParams();
        params.put("token", token);

        // http
        http.get("https://app.mall.example/index.php/rrg/supply/all_goods", params,
                new AllGoodsCallback(this));

    }

    private void initMenu() {
        menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.LEFT);
        menuDrawer.setMenuView(R.layout.menudrawer);
        // The content layout is set through the drawer rather than setContentView, so the drawer
        // wraps the screen and can slide over it.
        menuDrawer.setContentView(R.layout.activity_supply_classify);
        menuFragment = new SupplyMenuFragment();
        // The drawer is one third of the screen width; a 1080-pixel-wide screen gives a 360-pixel
        // menu.
        menuWidth = ScreenUtils.getScreenWidth(context) / 3;
        menuDrawer.setMenuSize(menuWidth);
        // The menu fragment lives in the drawer's menu container, not on the back stack, so
        // onBackPressed still sees a count of zero.
        getSupportFragmentManager().beginTransaction().add(R.id.menu_container,
                menuFragment).commit();
    }

    private void initViews() {
        setTitleText("\u5206\u7c7b");

        addMoreView = findViewById(R.id.supply_classify_addmore);

        // 分类一级
        classifyAdapter = new CategoryListAdapter(context);
        classifyListView = (ListView) findViewById(R.id.supply_classify_listview);
        classifyListView.setAdapter(classifyAdapter);
        classifyListView
                .setOnItemClickListener(new ClassifyItemClickListener(
                        SupplyClassifyActivity.this));

        // banner
        View header = getLayoutInflater().inflate(
                R.layout.list_supply_classify_banner, null);
        bannerImage = (ImageView) header
                .findViewById(R.id.list_supply_classify_banner);
        int bannerWidth = ScreenUtils.getScreenWidth(SupplyClassifyActivity.this);
        // The banner is a 4:1 strip, full width and a quarter of that in height: 1080 wide gives
        // 270 high. FIT_XY stretches the drawable to fill that box.
        int bannerHeight = bannerWidth / 4;
        ViewGroup.LayoutParams lp = bannerImage.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = bannerHeight;
        bannerImage.setLayoutParams(lp);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerImage.setImageResource(R.drawable.logo_banner);

        // 分类3级
        gridListAdapter = new ClassifyGridListAdapter(context);
        gridListView = (ListView) findViewById(R.id.supply_classify_grid_list);
        // The header is added before the adapter is set, which older Android versions require for
        // list headers.
        gridListView.addHeaderView(header);
        gridListView.setAdapter(gridListAdapter);
        gridListAdapter.setCallback(new ClassifyItemCallback(this));

        // 商品
        goodsList = new ArrayList<>();
        goodsAdapter = new GoodsGridAdapter(context);
        goodsGridView = (GridView) findViewById(R.id.supply_classify_grid_grid);
        goodsGridView.setAdapter(goodsAdapter);
        goodsGridView
                .setOnItemClickListener(new GoodsItemClickListener(
                        SupplyClassifyActivity.this));
        goodsGridView.setOnScrollListener(new GoodsGridScrollListener(this));

        //// 搜索界面
        searchView = (SupplyClassifySearch) findViewById(R.id.supply_classify_search);
        searchView.setListener(new SearchCallback(this));

        // 搜索结果
        searchResults = new ArrayList<>();
        classifyLayout = findViewById(R.id.supply_classify_layout_classify);
        searchGridView = (GridView) findViewById(R.id.supply_classify_grid_search);
        searchAdapter = new SearchGoodsAdapter(context);
        searchGridView.setAdapter(searchAdapter);
        searchGridView.setOnItemClickListener(new SearchItemClickListener(this));
        searchGridView.setOnScrollListener(new SearchScrollListener(this));

        //// btns
        allButton = findViewById(R.id.supply_classify_textall);
        // All starts selected. onClick and loadGoodsList toggle it as the goods grid is hidden or
        // shown.
        allButton.setSelected(true);
        allButton.setOnClickListener(SupplyClassifyActivity.this);
    }

    /**
     * 加载某种分类的商品列表
     */
    void loadGoodsList(final int id) {

        if (!loading) {
            // On the first call after the sub-category list was showing, that list is swapped for
            // the goods grid and All is deselected. If id equals selectedId, the goods already
            // loaded are kept and no request is sent.
            if (goodsGridView.getVisibility() != View.VISIBLE) {
                gridListView.setVisibility(View.GONE);
                allButton.setSelected(false);
                goodsGridView.setVisibility(View.VISIBLE);
                if (selectedId == id) {
                    return;
                }
            }

            // A fresh load restarts at page 1 and shows the waiting indicator. A call made while
            // loading is true skips this block and asks for whatever page is currently set.
            page = 1;
            ToastUtils2.showWaiting();
        }

        // add params
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("id", id + "");
        params.put("page", page + "");

        // http
        http.get("https://app.mall.example/index.php/rrg/supply/goods_list", params, new GoodsListCallback(this));
    }

    /**
     * 在当前关键字下按分类搜索，并关闭菜单
     */
    public void searchCategory(String keyword) {
        // Stores the category and closes the drawer. The search reuses currentKeyword, with the
        // category passed as the id parameter.
        selectedCategory = keyword;
        menuDrawer.closeMenu();
        searchGoods(currentKeyword, keyword);
    }

    /**
     * 通过关键字搜索商品
     */
    void searchByKeyword(String keyword) {
        // search
        searchGoods(keyword, null);
    }

    void searchGoods(String keyword, String category) {
        // When searching is true, this is a continuation: searchPage stays as set and no waiting
        // indicator appears.
        if (!searching) {
            searchPage = 1;
            ToastUtils2.showWaiting();
        }

        // add params
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("keyword", keyword);
        // An empty or null category leaves id out of the request entirely.
        if (!TextUtils.isEmpty(category)) {
            params.put("id", category);
        }
        params.put("page", searchPage + "");

        // http
        http.get("https://app.mall.example/index.php/rrg/supply/search_goods", params,
                new SearchResultCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.supply_classify_textall:
                // select all
                if (gridListView.getVisibility() != View.VISIBLE) {
                    classifyAdapter.setSelectedPosition(-1);
                    allButton.setSelected(true);
                    gridListView.setVisibility(View.VISIBLE);
                    goodsGridView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Custom handling applies only when no fragment is on the back stack. Otherwise the
        // default handling pops the fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            int drawerState = menuDrawer.getDrawerState();
            // Order matters: an open or opening drawer is closed first, visible search results are
            // reset next, and only then does back leave the activity.
            if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
                menuDrawer.closeMenu();
                return;
            }

            if (searchGridView.getVisibility() == View.VISIBLE) {
                searchView.reset();
                return;
            }
        }

        super.onBackPressed();
    }

}
