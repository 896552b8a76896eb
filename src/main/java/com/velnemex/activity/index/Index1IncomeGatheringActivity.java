/*
 * Shows the user's payment receipt records as a paged list, with pull-to-refresh, scroll-based
 * paging, long-press handling and a filter popup. The starting pay-type filter comes from the
 * launching intent's "flag" extra. loadRecords sends the current payType, status and page, and its
 * response goes to GatheringRecordCallback. showFilter opens a lazily built popup whose radio
 * groups mirror those fields. Separate listener classes that get this activity handle confirm,
 * dismiss, refresh, scroll, long-press and close.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.content.Intent;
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
import com.velnemex.adapter.IncomeGatheringAdapter;
import com.velnemex.info.MyinfoHomeHistoric;
import com.velnemex.utils.DisplayUtil;
import com.velnemex.utils.MoreLoading;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

// 收款记录
public class Index1IncomeGatheringActivity extends BaseActivity {

    ArrayList<MyinfoHomeHistoric> list;
    IncomeGatheringAdapter adapter;

    /**
     * Pay-type filter. 0 means all and is left out of the request; otherwise it must stay within 0
     * to 4, because showFilter indexes typeIds with it.
     */
    int payType;
    /**
     * Status filter. 0 means all; it must stay within 0 to 2 to index statusIds.
     */
    int status;
    int page = 1;

    boolean loadingMore;
    boolean pendingRefresh;

    /**
     * Radio button ids in the same order as the payType values, starting with the unfiltered
     * choice.
     */
    final int[] typeIds = new int[]{
            R.id.income_gathering_filter_type_top,
            R.id.income_gathering_filter_type_poster,
            R.id.income_gathering_filter_type_ali,
            R.id.income_gathering_filter_type_wechar,
            R.id.income_gathering_filter_type_cash
    };
    /**
     * Radio button ids in the same order as the status values, starting with the unfiltered
     * choice.
     */
    final int[] statusIds = new int[]{
            R.id.income_gathering_filter_status_top,
            R.id.income_gathering_filter_status_1,
            R.id.income_gathering_filter_status_2,
    };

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
        setContentView(2130968648);
        setStatusColor2();

        context = this;

        list = new ArrayList<>();

        Intent intent = getIntent();
        // The caller can start the list already filtered. An absent extra gives 0, which means no
        // pay-type filter.
        payType = intent.getIntExtra("flag", 0);

        initViews();

        loadRecords();
    }

    final void loadRecords() {
        // A fresh load restarts at page 1, shows the loading state and hides any earlier hint. A
        // next-page load keeps the page already advanced.
        if (!loadingMore) {
            page = 1;
            loadingView.setMoreLoading();
            if (hintText.getVisibility() == View.VISIBLE) {
                hintText.setVisibility(View.GONE);
            }
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        if (payType != 0) {
            // Sent under the key "pay_type"; both filters are sent as decimal strings.
            params.put("pay_type", payType + "");
        }
        if (status != 0) {
            params.put("status", status + "");
        }
        params.put("page", page + "");

        // This runs for next-page loads too, so the filter button always matches the current
        // payType and status.
        filterButton.setSelected(payType != 0 || status != 0);

        loge.d("params:" + params.toString());

        http.get("https://app.shop.example/index.php/rrg/pos/historyBill", params, new GatheringRecordCallback(this));
    }

    /**
     * Builds the popup once and then reuses it; its height is 266 dp, and its width is the full
     * screen.
     */
    final void showFilter(View anchor) {
        if (filterPopup == null) {
            int width = DisplayUtil.getScreenWidth();
            int height = DisplayUtil.dp2px(266);

            View view = LayoutInflater.from(context).inflate(
                    2130968984, null);

            filterPopup = new PopupWindow(width, height);
            filterPopup.setAnimationStyle(2131296631);
            filterPopup.setContentView(view);
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setBackgroundDrawable(getResources().getDrawable(
                    2130838221));
            filterPopup.setOnDismissListener(new GatheringFilterDismissListener(this));

            typeGroup = (RadioGroup) view.findViewById(
                    R.id.income_gathering_filter_type);
            statusGroup = (RadioGroup) view.findViewById(
                    R.id.income_gathering_filter_status);
            view.findViewById(R.id.income_gathering_filter_confirm)
                    .setOnClickListener(new GatheringFilterConfirmListener(this));
        }

        // Re-syncs the radio groups from the fields each time the popup opens, so unconfirmed
        // choices from an earlier open are dropped.
        typeGroup.check(typeIds[payType]);
        statusGroup.check(statusIds[status]);

        // Shows the popup below the anchor, then fades the mask from alpha 0 to 1 over 333 ms.
        filterPopup.showAsDropDown(anchor);
        filterMask.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(filterMask, "alpha", 0.0f, 1.0f)
                .setDuration(333).start();
    }

    private void initViews() {
        findViewById(R.id.income_gathering_close)
                .setOnClickListener(new GatheringCloseListener(this));
        filterMask = findViewById(R.id.income_gathering_filter_mask);

        filterButton = findViewById(R.id.income_gathering_filter);
        filterButton.setOnClickListener(new GatheringFilterClickListener(this));

        hintText = (TextView) findViewById(R.id.income_gathering_hint);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.income_gathering_refresh);
        refreshLayout.setColorSchemeResources(2131558573);
        refreshLayout.setOnRefreshListener(new GatheringRefreshListener(this));

        loadingView = (MoreLoading) findViewById(R.id.income_gathering_loading);

        listView = (ListView) findViewById(R.id.income_gathering_list);
        listView.setOnScrollListener(new GatheringScrollListener(this));
        // Long presses on rows are handled by GatheringItemLongClickListener, which gets this
        // activity.
        listView.setOnItemLongClickListener(new GatheringItemLongClickListener(this));

        adapter = new IncomeGatheringAdapter(context);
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
