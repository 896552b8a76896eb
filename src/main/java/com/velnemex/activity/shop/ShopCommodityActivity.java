/*
 * Lists a shop's goods in pages of 20, filtered by one of five title tabs and ordered by a sort
 * bar, and lets the user delete, take down or put up goods one at a time or in batches. onCreate
 * wires the title, sort bar, edit menus and list in that order, then loadCommodities sends term,
 * order and page to the server, and CommodityListCallback receives the reply. Scrolling to the
 * last loaded row advances page and sets isLoadingMore, so the next request keeps that page
 * instead of going back to 1. In edit mode, the adapter's selections become selectedIds, and
 * batchAction turns them into one comma-separated gid string for manageGoods. Every animation uses
 * animDuration, and posted tasks with the same delay run once each transition has ended.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.CommodityAdapter;
import com.velnemex.info.MyinfoShopCommodity;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.ScreenUtils;
import com.velnemex.utils.ShareUtils;
import com.velnemex.utils.Sort;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

public class ShopCommodityActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, CompoundButton.OnCheckedChangeListener, CommodityAdapter.SelectionListener {

    Context context = this;

    /**
     * Tab filter sent as "term". It starts at 5, which is the value selectTab gives the first tab
     * (index 0).
     */
    private int term = 5;

    /**
     * Sort order sent as the "order" parameter with every list request. It starts at 1.
     */
    int order = 1;

    // 页码
    private int page = 1;

    // 一般模式下点击菜单时弹出的菜单对象
    View noEditMenu;

    // 编辑模式下点击菜单时弹出的菜单对象
    View editMenu;

    /**
     * Titles in the same order as titleBtnIds, so tab button i shows titleStrings[i] in the title
     * bar.
     */
    private int[] titleStrings   = {
            R.string.shop_commodity_title1,
            R.string.shop_commodity_title2,
            R.string.shop_commodity_title3,
            R.string.shop_commodity_title4,
            R.string.shop_commodity_title5};
    private int[] titleBtnIds    = {
            R.id.shop_commodity_title_btn1,
            R.id.shop_commodity_title_btn2,
            R.id.shop_commodity_title_btn3,
            R.id.shop_commodity_title_btn4,
            R.id.shop_commodity_title_btn5};

    Sort sortView;
    /**
     * Filled by initTitle in titleBtnIds order, so a list index is also a tab index.
     */
    private ArrayList<Button> titleButtons;

    private ImageView titleArrow;
    private TextView titleText;

    private int animDuration = 500;

    View titleButtonsView;
    private View orderBtnAndList;

    // 上架或下架商品列表
    private ListView listView;
    CommodityAdapter adapter;
    ArrayList<MyinfoShopCommodity> commodities;

    View titleRightBtn;
    private boolean editMode;
    private CheckBox checkAllBox;
    private boolean allChecked;
    /**
     * Selected goods, keyed by list position with the gid as the value. batchAction and
     * onSelectionChanged match by value only. onSelectionChanged replaces this map with the
     * adapter's own map.
     */
    private HashMap<Integer, String> selectedIds;
    View addMoreView;
    /**
     * Set by onScroll before it requests the next page. While it is true, loadCommodities keeps
     * the advanced page and does not show the full-screen loading indicator.
     */
    boolean isLoadingMore;

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareLogo;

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
        setContentView(R.layout.activity_shop_commodity);

        // Extras that are absent come back as null. They are passed unchanged to ShareUtils when
        // the shop is shared.
        Intent intent = getIntent();
        shareTitle = intent.getStringExtra("strTitle");
        shareContent = intent.getStringExtra("strShare");
        shareUrl = intent.getStringExtra("urlShare");
        shareLogo = intent.getStringExtra("logo");

        // These must exist before the init calls, because initTitle adds to titleButtons straight
        // away.
        titleButtons = new ArrayList<>();
        commodities = new ArrayList<>();
        selectedIds = new HashMap<>();

        initTitle();
        initSort();
        initEditMenu();
        initListView();

        // The loading view is bound before the first request, so a tap on it can start a reload.
        bindLoadingView();
        loadCommodities();
    }

    private void initListView() {
        // 上架或下架商品列表
        addMoreView = findViewById(R.id.shop_commodity_addmore);
        listView = (ListView) findViewById(R.id.shop_commodity_listView);
        adapter = new CommodityAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        adapter.setOnSelectionListener(this);
    }

    /**
     * A fresh load (first open or tab change) resets page to 1 and shows the loading indicator. A
     * scroll-triggered load keeps the page that onScroll has already incremented.
     */
    final void loadCommodities() {
        if (!isLoadingMore) {
            page = 1;
            LoadingHelper.getInstance().showLoading();
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("term", "" + term);
        params.put("order", "" + order);
        params.put("page", "" + page);// 页码

        loge.e("params:" + params.toString());

        http.get("https://app.mall.example/index.php/rrg/store/goods_store",
                params, new CommodityListCallback(this));
    }

    /**
     * gids is either one id or a comma-separated list. type is "del", "low" or "up" from the edit
     * menu, or the adapter's action passed through onSelectionChanged.
     */
    private void manageGoods(String gids, String type) {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("gid", gids);
        params.put("type", type);

        loge.e("删除等操作_params:" + params.toString());

        http.get("https://app.mall.example/index.php/rrg/store/goods_manage",
                params, new CommodityManageCallback(this));
    }

    private void bindLoadingView() {
        initLoading(context, R.id.shop_commodity_loading).setOnClickListener(new CommodityReloadListener(this));
    }

    /**
     * The normal menu and the edit menu share one place on screen. showEditMenu and hideEditMenu
     * slide one out and the other in, and the check-all box feeds onCheckedChanged.
     */
    private void initEditMenu() {
        titleRightBtn = findViewById(R.id.shop_commodity_title_btn_right);
        titleRightBtn.setOnClickListener(this);

        noEditMenu = findViewById(R.id.shopCommodityNoeditMenu);
        findViewById(R.id.shopCommodityNoeditMenu1).setOnClickListener(this);
        findViewById(R.id.shopCommodityNoeditMenu2).setOnClickListener(this);

        editMenu = findViewById(R.id.shopCommodityIseditMenu);
        checkAllBox = (CheckBox) findViewById(R.id.shopCommodityIseditcheckAll);
        findViewById(R.id.shopCommodityIseditMenu1).setOnClickListener(this);
        findViewById(R.id.shopCommodityIseditMenu2).setOnClickListener(this);
        findViewById(R.id.shopCommodityIseditMenu3).setOnClickListener(this);
        checkAllBox.setOnCheckedChangeListener(this);
    }

    private void initSort() {
        // 最新，佣金，销量，收藏
        sortView = (Sort) findViewById(R.id.shop_commodity_sort);
        // Four sort labels, with the first one selected at start.
        sortView.setSortItem("最新", "佣金", "销量", "收藏");
        sortView.setSortSingle(0);
        sortView.SetOnSortListener(new CommoditySortListener(this));
    }

    private void initTitle() {
        findViewById(R.id.shop_commodity_title).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.shop_commodity_title_text);
        titleArrow = (ImageView) findViewById(R.id.shop_commodity_title_image);

        orderBtnAndList = findViewById(R.id.shop_commodity_order_btn_and_list);

        titleButtonsView = findViewById(R.id.shop_commodity_title_btn);

        int length = titleBtnIds.length;
        for (int i = 0; i < length; i++) {
            titleButtons.add((Button) findViewById(titleBtnIds[i]));
            titleButtons.get(i).setOnClickListener(this);
        }

        // The first tab starts out selected, which matches the initial term of 5.
        titleButtons.get(0).setSelected(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_commodity_title_btn_right: // 点击了右上角的按钮
                showEditMenu();
                break;

            case R.id.shop_commodity_title:
                toggleSortPanel();
                break;

            case R.id.shop_commodity_title_btn1:
                selectTab1();
                break;

            case R.id.shop_commodity_title_btn2:
                selectTab2();
                break;

            case R.id.shop_commodity_title_btn3:
                selectTab3();
                break;

            case R.id.shop_commodity_title_btn4:
                selectTab4();
                break;

            case R.id.shop_commodity_title_btn5:
                selectTab5();
                break;

            case R.id.shopCommodityNoeditMenu1: // 添加商品
                showAddGoodsDialog();
                break;

            case R.id.shopCommodityNoeditMenu2: // 分享商铺
                shareShop();
                break;

            case R.id.shopCommodityIseditMenu1: // 批量删除
                batchAction("del");
                break;

            case R.id.shopCommodityIseditMenu2: // 批量下架
                batchAction("low");
                break;

            case R.id.shopCommodityIseditMenu3: // 批量上架
                batchAction("up");
                break;

            default:
                break;
        }
    }

    private void showAddGoodsDialog() {
        // The window content is replaced only after show(), so the custom layout is what appears.
        // Each button listener receives both the activity and this dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setContentView(R.layout.dialog_item_shop_addgoods);

        window.findViewById(R.id.btn_dialog_sales_proxy).setOnClickListener(
                new AddGoodsProxyListener(this, dialog));

        window.findViewById(R.id.btn_dialog_sales_through).setOnClickListener(
                new AddGoodsThroughListener(this, dialog));

        window.findViewById(R.id.btn_dialog_sales_cancle).setOnClickListener(
                new AddGoodsCancelListener(this, dialog));

    }

    private void shareShop() {
        ShareUtils.getInstance().share(context, shareTitle, shareContent, shareUrl, shareLogo);
    }

    /**
     * Walks commodities in display order and keeps each id present in selectedIds. For example,
     * items 7, 8 and 9 with selection {0:"7", 2:"9"} build ",7,9", which is sent as "7,9" once the
     * leading comma is dropped. The selection is cleared and pushed to the adapter before the
     * empty check, so even an empty batch unchecks every row.
     */
    private void batchAction(String type) {
        StringBuffer buffer = new StringBuffer();

        int size = commodities.size();
        for (int i = 0; i < size; i++) {
            String gid = commodities.get(i).getId();
            if (selectedIds.containsValue(gid))
                buffer.append("," + gid);
        }

        selectedIds.clear();
        adapter.setSelectedMap(selectedIds);

        if (buffer.length() == 0)
            return;

        manageGoods(buffer.substring(1), type);
    }

    // 点击了编辑按钮，显示编辑性质的菜单
    private void showEditMenu() {
        // The adapter is switched first, so rows show their selection state while the menus are
        // still animating.
        editMode = true;
        adapter.setEditMode(editMode);

        // The menus slide by one full screen width: the normal menu goes left while the edit menu
        // comes in from the right.
        ObjectAnimator.ofFloat(noEditMenu, "translationX", 0, -ScreenUtils.getScreenWidth(context))
                .setDuration(animDuration).start();
        ObjectAnimator.ofFloat(editMenu, "translationX", ScreenUtils.getScreenWidth(context), 0)
                .setDuration(animDuration).start();
        // Made visible at the start so its slide-in can be seen.
        editMenu.setVisibility(View.VISIBLE);

        // Posted with the animation's delay, so the view is hidden only after it has slid off.
        noEditMenu.postDelayed(new NoEditMenuHideTask(this), animDuration);

        ObjectAnimator.ofFloat(titleRightBtn, "alpha", 1, 0)
                .setDuration(animDuration).start();

        titleRightBtn.postDelayed(new TitleRightHideTask(this), animDuration);

        if (titleButtonsView.getVisibility() == View.VISIBLE)
            hideSortPanel();
        // The list moves down by the sort bar's current height and back again, in one bounce. If
        // the sort bar is not laid out yet, its height is 0 and the list does not move.
        int sortHeight = sortView.getHeight();
        ObjectAnimator.ofFloat(orderBtnAndList, "translationY", 0, sortHeight,
                0).setDuration(animDuration).start();

        sortView.postDelayed(new SortHideTask(this), animDuration);
    }

    @Override
    public void btnFinish(View v) {
        // When in edit mode, the title's back button returns to normal mode instead of closing the
        // screen.
        if (editMode) {
            hideEditMenu();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: // 点击返回键的响应事件
                // In edit mode, the back key leaves edit mode and skips the super handler, so the
                // activity stays open.
                if (editMode) {
                    hideEditMenu(); // 将编辑模式切换成普通模式
                    return false;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reverses showEditMenu: the edit menu slides right, the normal menu slides back in from the
     * left, and the title button fades back in.
     */
    final void hideEditMenu() {
        editMode = false;
        adapter.setEditMode(editMode);

        ObjectAnimator.ofFloat(editMenu, "translationX", 0, ScreenUtils.getScreenWidth(context))
                .setDuration(animDuration).start();
        ObjectAnimator.ofFloat(noEditMenu, "translationX", -ScreenUtils.getScreenWidth(context), 0)
                .setDuration(animDuration).start();
        noEditMenu.setVisibility(View.VISIBLE);
        editMenu.postDelayed(new EditMenuHideTask(this), animDuration);

        ObjectAnimator.ofFloat(titleRightBtn, "alpha", 0, 1)
                .setDuration(animDuration).start();
        titleRightBtn.setVisibility(View.VISIBLE);

        // sortView is made visible again before its height is read for the list bounce.
        sortView.setVisibility(View.VISIBLE);
        int sortHeight = sortView.getHeight();
        ObjectAnimator.ofFloat(orderBtnAndList, "translationY", 0, sortHeight,
                0).setDuration(animDuration).start();
    }

    private void selectTab1() {
        selectTab(0);
    }

    private void selectTab2() {
        selectTab(1);
    }

    private void selectTab3() {
        selectTab(2);
    }

    private void selectTab4() {
        selectTab(3);
    }

    private void selectTab5() {
        selectTab(4);
    }

    /**
     * Sets the title text, collapses the tab panel, marks only button index as selected, then
     * reloads. term maps index 0 to 5 and keeps 1–4 unchanged, so the third tab (index 2) sends
     * term=2.
     */
    private void selectTab(int index) {
        titleText.setText(titleStrings[index]);
        hideSortPanel();

        int size = titleButtons.size();
        for (int i = 0; i < size; i++)
            titleButtons.get(i).setSelected(index == i);

        this.term = index == 0 ? 5 : index;
        loadCommodities();
    }

    /* 切换标题上的商品分类选项的显示与关闭状态 */
    private void toggleSortPanel() {
        if (titleButtonsView.getVisibility() == View.VISIBLE) {
            hideSortPanel();
        } else {
            showSortPanel();
        }
    }

    /**
     * The arrow rotates 0→180 and the panel shrinks toward its top edge. The list slides from
     * twice the sort bar's height back to 0. The panel's visibility changes only in the delayed
     * task, so toggleSortPanel still sees it as VISIBLE while it is collapsing.
     */
    private void hideSortPanel() {
        ObjectAnimator.ofFloat(titleArrow, "rotation", 0, 180)
                .setDuration(animDuration).start();
        ViewHelper.setPivotY(titleButtonsView, 0);
        ObjectAnimator.ofFloat(titleButtonsView, "scaleY", 1, 0)
                .setDuration(animDuration).start();

        int sortHeight = sortView.getHeight();
        ObjectAnimator.ofFloat(orderBtnAndList, "translationY", sortHeight * 2,
                0).setDuration(animDuration).start();

        titleButtonsView.postDelayed(new TitleButtonsHideTask(this), animDuration);
    }

    /**
     * The panel is made visible before it scales up from its top edge. The list is pushed down by
     * twice the sort bar's height, so a 48px sort bar moves it 96px.
     */
    private void showSortPanel() {
        titleButtonsView.setVisibility(View.VISIBLE);

        ObjectAnimator.ofFloat(titleArrow, "rotation", -180, 0)
                .setDuration(animDuration).start();
        ViewHelper.setPivotY(titleButtonsView, 0);
        ObjectAnimator.ofFloat(titleButtonsView, "scaleY", 0, 1)
                .setDuration(animDuration).start();

        int sortHeight = sortView.getHeight();
        ObjectAnimator.ofFloat(orderBtnAndList, "translationY", 0,
                sortHeight * 2).setDuration(animDuration).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Only a fling collapses an open tab panel. Touch scrolling and idle states leave it open.
        if (titleButtonsView.getVisibility() == View.VISIBLE
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            hideSortPanel();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // With 20 rows per page, the next page loads when the last visible position is page*20-1.
        // On page 1, position 19 loads page 2, and then position 39 loads page 3. page is
        // incremented before the request, so later scroll events at the same position no longer
        // match. A final page shorter than 20 rows never meets the condition.
        int lastVisibleItem = listView.getLastVisiblePosition();
        // 每页20条，滑到已加载的最后一条时加载下一页
        if (page * 20 == lastVisibleItem + 1) {
            addMoreView.setVisibility(View.VISIBLE);
            page++;
            isLoadingMore = true;
            loadCommodities();
        }
    }

    /**
     * Checking the box fills selectedIds with every position→id pair. Unchecking clears it only
     * while allChecked is true. onSelectionChanged sets allChecked to false before it unchecks the
     * box, so a partial selection survives. The adapter always receives the resulting map.
     */
    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (isChecked) { // 勾中
            // 将标志设为true
            allChecked = true;
            // 将所有item id和所有item位置保存
            selectedIds.clear();
            for (int i = 0; i < commodities.size(); i++) {
                selectedIds.put(i, commodities.get(i).getId());
            }
        } else if (allChecked) { // 若为true，说明是“全选”中取消的 item
            // 清除保存的id和位置
            selectedIds.clear();
        }
        // 修改check状态
        adapter.setSelectedMap(selectedIds);
    }

    /**
     * Takes the adapter's map as the selection. Outside edit mode, the action is sent at once for
     * the selected id found last in list order. In edit mode, it only syncs the check-all box: if
     * every item is selected, the box is checked, which refills the map through onCheckedChanged.
     */
    @Override
    public void onSelectionChanged(HashMap<Integer, String> map, String action) {
        selectedIds = map;
        // 非编辑模式下直接对选中的商品执行操作
        if (!editMode) {
            String ids = "";
            int len = commodities.size();
            for (int index = 0; index < len; index++) {
                String gid = commodities.get(index).getId();
                if (selectedIds.containsValue(gid))
                    ids = gid;
            }
            manageGoods(ids,action);
            return;
        }
        if (map.size() == commodities.size()) { // 如果map中保存的item数量和list中数量一致
            checkAllBox.setChecked(true); // 设置全选框中的状态为true
        } else {
            allChecked = false;
            checkAllBox.setChecked(false); // 将全选框状态设成false
        }
    }
}
