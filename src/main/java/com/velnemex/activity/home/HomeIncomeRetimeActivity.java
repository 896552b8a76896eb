/*
 * Shows a paged list of income records fetched from the server and filtered by two independent
 * values. The status tabs set status, and a lazily built popup menu sets type. Every filter change
 * resets to page 1 and reloads. Scrolling to the end of a full page requests the next page with
 * loadingMore set. All requests go through loadData, whose response is handed to
 * RetimeDetailsCallback. A quick double tap on a view passed to toTop scrolls the list back to the
 * first row.
 */
package com.velnemex.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.HomeIncomeRetimeAdapter;
import com.velnemex.info.MyinfoHomeIncomeRetime;
import com.velnemex.utils.DisplayUtil;
import com.velnemex.utils.MoreLoading;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class HomeIncomeRetimeActivity extends BaseActivity
        implements View.OnClickListener, AbsListView.OnScrollListener {

    Context context;

    ArrayList<MyinfoHomeIncomeRetime> list;
    HomeIncomeRetimeAdapter adapter;

    private LinearLayout tabLayout;

    ListView listView;
    /**
     * Armed by the first tap in toTop; a second tap made while it is still true scrolls to the
     * top.
     */
    boolean showTop;

    /**
     * One-based page number sent to the server; loadData resets it to 1 unless loadingMore is set.
     */
    private int page = 1;

    /**
     * Filter chosen from the popup menu: 0 means all and is left out of the request; 1 and 2 are
     * sent as "type".
     */
    private int type;
    /**
     * Filter chosen from the tabs: 0 means all and is left out of the request; 1 and 2 are sent as
     * "status".
     */
    int status;

    private int popupOffsetX;
    private int popupOffsetY;
    private PopupWindow popupWindow;

    /**
     * True while a next-page request is being made, so that loadData keeps the page already
     * advanced by onScroll.
     */
    boolean loadingMore;
    MoreLoading loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968641);

        context = this;

        list = new ArrayList<>();

        initViews();
        loadData();
    }

    final void loadData() {
        // On a fresh load (a filter change or the first load), restart from page 1 and show the
        // loading state.
        if (!loadingMore) {
            page = 1;
            loadingView.setMoreLoading();
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        if (type != 0) {
            params.put("type", type + "");
        }
        if (status != 0) {
            params.put("status", status + "");
        }
        params.put("page", page + "");

        http.get("http://app.shop.example/index.php/rrg/income/retimedetails", params, new RetimeDetailsCallback(this));
    }

    private void initViews() {
        tabLayout = (LinearLayout) findViewById(R.id.income_retime_tab);
        // The first tab is selected at start to match the initial status of 0.
        tabLayout.getChildAt(0).setSelected(true);

        loadingView = (MoreLoading) findViewById(R.id.income_retime_list_loading);
        loadingView.setOnErrorListener(new RetimeRetryListener(this));

        listView = (ListView) findViewById(R.id.income_retime_list);
        listView.setOnScrollListener(this);

        adapter = new HomeIncomeRetimeAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Each menu item reloads only when it changes type, so tapping the current choice just
        // closes the menu.
        switch (v.getId()) {
            case R.id.income_all_navbar_right_popup_list_all:
                if (type != 0) {
                    type = 0;
                    loadData();
                }
                break;
            case R.id.income_all_navbar_right_popup_list_bill:
                if (1 != type) {
                    type = 1;
                    loadData();
                }
                break;
            case R.id.income_all_navbar_right_popup_list_recharge:
                if (2 != type) {
                    type = 2;
                    loadData();
                }
                break;
        }

        // Reached for every click; the popup already exists here, because these listeners are only
        // attached inside right().
        popupWindow.dismiss();
    }

    /**
     * Switches the status tab, keeping exactly one of the three tab children selected. Children 0,
     * 1 and 2 must be in the same order as the all, receive and payment tabs.
     */
    public void btnItem(View view) {
        switch (view.getId()) {
            case R.id.income_retime_tab_all:
                if (status != 0) {
                    status = 0;
                    view.setSelected(true);
                    tabLayout.getChildAt(1).setSelected(false);
                    tabLayout.getChildAt(2).setSelected(false);
                    loadData();
                }
                break;
            case R.id.income_retime_tab_receive:
                if (1 != status) {
                    status = 1;
                    tabLayout.getChildAt(0).setSelected(false);
                    view.setSelected(true);
                    tabLayout.getChildAt(2).setSelected(false);
                    loadData();
                }
                break;
            case R.id.income_retime_tab_payment:
                if (2 != status) {
                    status = 2;
                    tabLayout.getChildAt(0).setSelected(false);
                    tabLayout.getChildAt(1).setSelected(false);
                    view.setSelected(true);
                    loadData();
                }
                break;
        }
    }

    /**
     * Builds the popup menu on first use and reuses it afterwards, so its size, offsets and
     * listeners are set only once.
     */
    public void right(View v) {
        if (popupWindow == null) {
            int width = DisplayUtil.dp2px(120);
            int height = DisplayUtil.dp2px(156);

            // Negative offsets move the menu 78 dp left and 24 dp up from the anchor's lower-left
            // corner.
            popupOffsetX = -DisplayUtil.dp2px(78);
            popupOffsetY = -DisplayUtil.dp2px(24);

            View view = LayoutInflater.from(context).inflate(
                    2130968982, null);

            popupWindow = new PopupWindow(width, height);
            popupWindow.setAnimationStyle(2131296631);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(
                    2130838220));

            view.findViewById(R.id.income_all_navbar_right_popup_list_all)
                    .setOnClickListener(this);
            view.findViewById(R.id.income_all_navbar_right_popup_list_bill)
                    .setOnClickListener(this);
            view.findViewById(R.id.income_all_navbar_right_popup_list_recharge)
                    .setOnClickListener(this);
        }

        popupWindow.showAsDropDown(v, popupOffsetX, popupOffsetY);
    }

    /**
     * Pages are treated as 20 rows each. A new page is requested when the last visible row is the
     * last row of the pages loaded so far.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        int lastPosition = listView.getLastVisiblePosition();
        // Example: with page = 1, the check passes when the last visible position is 19 (1 * 20 ==
        // 19 + 1), so page 2 is requested. If a page came back with fewer than 20 rows, the check
        // never passes again.
        if (page * 20 == lastPosition + 1) {
            loadingView.setMoreAdd();
            page++;
            // Set before loadData so that it keeps the incremented page instead of resetting to 1.
            loadingMore = true;

            loadData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * The first tap only arms showTop and posts TopTapResetRunnable 500 ms later. A second tap
     * made while showTop is still true scrolls to row 0 and disarms it.
     */
    public void toTop(final View v) {
        if (showTop) {
            listView.setSelection(0);
            showTop = false;
        } else {
            showTop = true;
            v.postDelayed(new TopTapResetRunnable(this), 500);
        }
    }
}
