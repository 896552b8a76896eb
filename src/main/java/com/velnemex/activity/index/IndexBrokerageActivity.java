/*
 * Shows the user's commission totals in a set of text fields. The values are loaded in one request
 * and filled in by BrokerageCallback. The withdraw button first checks that the displayed balance
 * is a positive number. It then asks the server to check the withdrawal setup with type 3, and the
 * answer is handled by TakeInfoCallback. A result of 88 under request 99 reloads the totals.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

// 我的佣金
public class IndexBrokerageActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    TextView totalText;
    TextView balanceText;
    TextView withdrawnText;
    TextView pendingText;
    TextView todayText;
    TextView monthText;
    TextView lastMonthText;
    TextView yesterdayText;
    TextView pendingRefundText;
    TextView frozenText;
    TextView totalCountText;
    TextView countText;
    View withdrawButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request and result pair reloads the totals; all other results are passed to
        // the base class only.
        if (requestCode == 99 && resultCode == 88) {
            loadBrokerage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_brokerage_activity_withdraw: //提现
                try {
                    // The balance is read back from the view's text, so it must hold a plain
                    // number. Text such as an empty string before loading throws
                    // NumberFormatException and shows the error toast.
                    double balance = Double.valueOf(balanceText.getText()
                            .toString().trim());
                    // Example: "12.50" parses to 12.5 and goes on to the check, while "0" or "-1"
                    // shows the insufficient-balance toast.
                    if (balance > 0) {
                        checkTakeInfo(3);
                    } else {
                        ToastUtil.show("可提现金额不足！");
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.show("出错啦！");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968651);

        context = this;

        initViews();

        loadBrokerage();
    }

    final void loadBrokerage() {
        // The loading dialog can be dismissed by an outside tap and is passed to BrokerageCallback
        // with the request.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "玩命加载中");
        dialog.setCanceledOnTouchOutside(true);

        AjaxParams params = new AjaxParams();
        params.put("token", token);

        http.post("https://app.shop.example/index.php/rrg/store/store_brokerage", params, new BrokerageCallback(this, dialog));
    }

    //提现环境检测
    private void checkTakeInfo(final int type) {
        // Sends the token and the given type as a decimal string.
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("type", type + "");

        // This dialog is not made cancelable by outside touch here, and it is handed to
        // TakeInfoCallback along with the type.
        final ProgressDialog dialog = ProgressDialog.show(context,
                "", "支付环境检测中...");

        http.get("https://app.shop.example/index.php/rrg/income/takeInfo", params, new TakeInfoCallback(this,
                type, dialog));
    }

    /**
     * Binds every value field once. They are the targets that BrokerageCallback can fill after
     * each load.
     */
    private void initViews() {
        totalText = (TextView) findViewById(R.id.index_brokerage_activity_total);
        balanceText = (TextView) findViewById(R.id.index_brokerage_activity_balance);
        withdrawnText = (TextView) findViewById(R.id.index_brokerage_activity_withdrawn);
        pendingText = (TextView) findViewById(R.id.index_brokerage_activity_pending);
        todayText = (TextView) findViewById(R.id.index_brokerage_activity_today);
        monthText = (TextView) findViewById(R.id.index_brokerage_activity_month);
        lastMonthText = (TextView) findViewById(R.id.index_brokerage_activity_last_month);
        yesterdayText = (TextView) findViewById(R.id.index_brokerage_activity_yesterday);
        pendingRefundText = (TextView) findViewById(R.id.index_brokerage_activity_pending_refund);
        frozenText = (TextView) findViewById(R.id.index_brokerage_activity_frozen);
        totalCountText = (TextView) findViewById(R.id.index_brokerage_activity_total_count);
        countText = (TextView) findViewById(R.id.index_brokerage_activity_count);
        withdrawButton = findViewById(R.id.index_brokerage_activity_withdraw);
        withdrawButton.setOnClickListener(this);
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
