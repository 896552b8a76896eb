/*
 * Shows the user's withdrawal records as a paged list, with pull-to-refresh, scroll-based paging
 * and a filter popup. type and status hold the current filter. loadRecords reads them for every
 * request, and its response goes to DepositRecordCallback. The popup's radio groups are synced to
 * these fields each time it opens, and the confirm, dismiss, refresh, scroll and close actions are
 * handled by separate listener classes that get this activity. A mask view fades in behind the
 * open popup.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.IncomeDepositAdapter;
import com.velnemex.info.MyinfoIndexIncomeDeposit;
import com.velnemex.utils.DisplayUtil;
import com.velnemex.utils.MoreLoading;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

// 我的提现
public class Index1IncomeDepositActivity extends BaseActivity {

    ArrayList<MyinfoIndexIncomeDeposit> list;
    IncomeDepositAdapter adapter;

    /**
     * Indexes into typeIds and statusIds, so each must stay in the range 0 to 3. A value of 0
     * means no filter and is left out of the request.
     */
    int type, status;

    /**
     * One-based page number; loadRecords resets it to 1 unless loadingMore is set.
     */
    int page = 1;

    /**
     * When true, loadRecords keeps the current page and skips the reset of the loading view, hint
     * and filter button.
     */
    boolean loadingMore;
    boolean pendingRefresh;

    /**
     * Radio button ids in the same order as the type values: index 0 is the unfiltered choice.
     */
    final int[] typeIds = {R.id.index_income_withdrawal_activity_filter_type_top,
            R.id.index_income_withdrawal_activity_filter_type_u,
            R.id.index_income_withdrawal_activity_filter_type_b,
            R.id.index_income_withdrawal_activity_filter_type_t};
    /**
     * Radio button ids in the same order as the status values: index 0 is the unfiltered choice.
     */
    final int[] statusIds = {R.id.index_income_withdrawal_activity_filter_status_top,
            R.id.index_income_withdrawal_activity_filter_status_wait,
            R.id.index_income_withdrawal_activity_filter_status_ok,
            R.id.index_income_withdrawal_activity_filter_status_no};

    Context context;

    TextView hintText;

    SwipeRefreshLayout refreshLayout;
    ListView listView;
    MoreLoading loadingView;

    private View filterButton;
    View filterMask;

    RadioGroup typeGroup;
    RadioGroup statusGroup;
    PopupWindow filterPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968646);
        setStatusColor2();

        context = this;

        list = new ArrayList<>();

        initViews();

        loadRecords();
    }

    final void loadRecords() {
        // A fresh load starts at page 1, shows the loading state and hides any earlier hint.
        if (!loadingMore) {
            page = 1;
            loadingView.setMoreLoading();
            if (hintText.getVisibility() == View.VISIBLE) {
                hintText.setVisibility(View.GONE);
            }
            // The filter button is marked selected whenever any filter is active, so the user can
            // see the list is narrowed.
            filterButton.setSelected(type != 0 || status != 0);
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        if (type != 0) {
            params.put("type", type + "");
        }
        if (status != 0) {
            // The status filter goes to the server under the key "state", not "status".
            params.put("state", status + "");
        }
        params.put("page", page + "");

        loge.d("params:" + params.toString());

        http.get("https://app.shop.example/index.php/rrg/income/take_record", params, new DepositRecordCallback(this));
    }

    /**
     * Builds the popup once and then reuses it. The radio groups are re-checked from type and
     * status on every open, so choices left unconfirmed at the last dismiss are dropped.
     */
    final void showFilter(View anchor) {
        if (filterPopup == null) {
            // 布局
            int width = DisplayUtil.getScreenWidth();
            int height = DisplayUtil.dp2px(300);

            View view = LayoutInflater.from(context).inflate(2130968983, null);

            filterPopup = new PopupWindow(width, height);
            filterPopup.setAnimationStyle(2131296631);
            filterPopup.setContentView(view);
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            // The popup is given a background drawable here, along with setOutsideTouchable; this
            // lets a touch outside it close it.
            filterPopup.setBackgroundDrawable(getResources().getDrawable(
                    2130838221));
            filterPopup.setOnDismissListener(new DepositFilterDismissListener(this));

            typeGroup = (RadioGroup) view.findViewById(
                    R.id.index_income_withdrawal_activity_filter_type);
            statusGroup = (RadioGroup) view.findViewById(
                    R.id.index_income_withdrawal_activity_filter_status);
            view.findViewById(R.id.index_income_withdrawal_activity_filter_confirm)
                    .setOnClickListener(new DepositFilterConfirmListener(this));
        }

        // These lookups throw if type or status is outside 0 to 3.
        typeGroup.check(typeIds[type]);
        statusGroup.check(statusIds[status]);

        filterPopup.showAsDropDown(anchor);
        // The mask is made visible before it fades in from transparent to opaque over 333 ms. The
        // dismiss listener is the only shown place that can react when the popup closes.
        filterMask.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(filterMask, "alpha", 0.0f, 1.0f)
                .setDuration(333).start();
    }

    private void initViews() {
        findViewById(R.id.index_income_withdrawal_activity_close)
                .setOnClickListener(new DepositCloseListener(this));
        filterMask = findViewById(R.id.index_income_withdrawal_activity_filter_mask);

        filterButton = findViewById(R.id.index_income_withdrawal_activity_filter);
        filterButton.setOnClickListener(new DepositFilterClickListener(this));

        hintText = (TextView) findViewById(R.id.index_income_withdrawal_activity_hint);

        refreshLayout = (SwipeRefreshLayout) findViewById(
                R.id.index_income_withdrawal_activity_refresh);
        refreshLayout.setColorSchemeResources(2131558573);
        // Pull-to-refresh is passed to DepositRefreshListener, and scrolling to
        // DepositScrollListener; both get this activity to reach its fields.
        refreshLayout.setOnRefreshListener(new DepositRefreshListener(this));

        loadingView = (MoreLoading) findViewById(
                R.id.index_income_withdrawal_activity_loading);

        listView = (ListView) findViewById(R.id.index_income_withdrawal_activity_list);

        listView.setOnScrollListener(new DepositScrollListener(this));

        adapter = new IncomeDepositAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
