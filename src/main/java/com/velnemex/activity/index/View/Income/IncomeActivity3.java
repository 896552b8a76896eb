/*
 * Income summary screen. On creation it asks IncomeIndex1Presenter for the income index, using the
 * token and session from getIncomeIndexParams. The view callbacks then fill the totals, today's
 * and yesterday's income, the income list and the withdrawal history. The extras isToSource and
 * isToWithdrawal make the screen jump to the source or withdrawal screen once the income list
 * arrives; they also stop the refresh on restart. The three tappable views share one click
 * listener. Loading and error callbacks map to a progress indicator, toasts and a retry dialog.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kotilnbase.HomePager.InCome.Presenter.IncomePresenter;
import com.example.kotilnbase.HomePager.InCome.View.IncomeView;
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

public class IncomeActivity3 extends BaseActivity implements IncomeView.IncomeIndex1View {

    /**
     * Null until SetIncomeList runs; it is forwarded as a parcelable list to both the source and
     * the withdrawal screens.
     */
    private ArrayList<IncomeIndexBean.IncomeListBean> incomeList;
    private Context context;
    private TextView incomeTotal;
    private RecyclerView recyclerData;
    private IncomePresenter.IncomeIndex1Presenter incomeIndex1Presenter;
    private TextView withdrawTotal;
    /**
     * Raw string from SetTotal, parsed as a double in toWithdrawal; it stays null until SetTotal
     * runs.
     */
    private String withdraw_total;
    /**
     * Kept so setIcon can put the real total back after masking it.
     */
    private String income_total;
    private TextView ToDay;
    private TextView YestDay;
    /**
     * These launch flags are read once in onCreate and checked in SetIncomeList and onRestart.
     */
    private boolean isToSource;
    private boolean isToWithdrawal;
    /**
     * True while the total is masked with asterisks. It starts false, so the total is visible at
     * first.
     */
    private boolean IsShow;
    private ImageView imageBY;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_income3);
        Intent intent = getIntent();
        isToSource = intent.getBooleanExtra("isToSource", false);
        isToWithdrawal = intent.getBooleanExtra("isToWithdrawal", false);
        CreateToolsModel();
        CreateView();
    }

    private void CreateToolsModel() {
        context = this;
        incomeIndex1Presenter = new IncomePresenter.IncomeIndex1Presenter(this);
        // The first request is sent here, before CreateView looks up the views.
        incomeIndex1Presenter.PostIncomeIndex1();
    }

    private void CreateView() {
        incomeTotal = (TextView) findViewById(R.id.text_income3_income_total);
        recyclerData = (RecyclerView) findViewById(R.id.recycler_income3_data);
        withdrawTotal = (TextView) findViewById(R.id.text_income3_withdraw_total);
        ToDay = (TextView) findViewById(R.id.text_income3_today);
        YestDay = (TextView) findViewById(R.id.text_income3_yest_day);

        findViewById(R.id.layout_income3_income_source).setOnClickListener(Click);
        findViewById(R.id.text_income3_withdrawal).setOnClickListener(Click);

        imageBY = (ImageView) findViewById(R.id.image_income3_by);
        imageBY.setOnClickListener(Click);
    }

    /**
     * A single listener dispatches by view id for the source area, the withdrawal text and the eye
     * icon.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.layout_income3_income_source:
                    toSource();
                    break;
                case R.id.text_income3_withdrawal:
                    toWithdrawal();
                    break;
                case R.id.image_income3_by:
                    setIcon();
                    break;
            }
        }
    };

    private void setIcon() {

        // Flips the state. The first tap masks the total and shows the zhengyan icon; the second
        // tap restores income_total and shows the biyan icon.
        IsShow = !IsShow;

        Drawable zhengyanDrawable = getResources().getDrawable(R.mipmap.icon_income_zhengyan);
        Drawable biyanDrawable = getResources().getDrawable(R.mipmap.icon_income_biyan);

        incomeTotal.setText(IsShow ? "********" : income_total);
        imageBY.setImageDrawable(IsShow ? zhengyanDrawable : biyanDrawable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when the screen was opened normally. With either jump flag set, a reload
        // would reach SetIncomeList again and relaunch the target screen on every return.
        if (!isToSource && !isToWithdrawal) {
            incomeIndex1Presenter.PostIncomeIndex1();
        }
    }

    @Override
    public void showLoading(String content) {
        progressShow(content);
    }

    @Override
    public void showCordError(String content, int have_command) {
        ToolsToast.showLongToast(content);
    }

    @Override
    public void showCatchError(String content) {
        ToolsToast.showLongToast(content);
    }

    @Override
    public void showNetError(String content) {
        // The dialog's button re-sends the same income request as a retry.
        ToolsDialog.showNetWorkDialog(context, content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                incomeIndex1Presenter.PostIncomeIndex1();
            }
        });
    }

    @Override
    public void showLoseDialog(String content) {
        ToolsDialog.showLoseDialog(context, content);
    }

    @Override
    public void DisMiss() {
        progressCancel();
    }

    @Override
    public HashMap<String, String> getIncomeIndexParams() {
        // A fresh map on each call, carrying the current user token and PHPSESSID.
        HashMap<String, String> IncomeIndex = new HashMap<>();
        IncomeIndex.put("token", ToolsUser.getUserToken());
        IncomeIndex.put("PHPSESSID", ToolsUser.getPhpsessid());
        return IncomeIndex;
    }

    @Override
    public void SetTotal(String income_total, String withdraw_total) {
        this.income_total = income_total;
        this.withdraw_total = withdraw_total;
        incomeTotal.setText(income_total);
        // The withdrawable amount gets a label prefix; the income total is shown raw so setIcon
        // can swap it.
        withdrawTotal.setText("当前可提现金额：" + withdraw_total);
    }

    @Override
    public void SetIncome(String yesterdayIncome, String todayIncome) {
        YestDay.setText(yesterdayIncome);
        ToDay.setText(todayIncome);
    }

    @Override
    public void SetIncomeList(ArrayList<IncomeIndexBean.IncomeListBean> incomeList) {
        this.incomeList = incomeList;
        // The jump waits for this callback so the target screen receives the list. If both flags
        // are set, the source screen wins.
        if (isToSource) {
            toSource();
        } else if (isToWithdrawal) {
            toWithdrawal();
        }
    }

    private void toSource() {
        Intent intent = new Intent(context, IncomeSourceActivity.class);
        // If this is tapped before SetIncomeList runs, a null list is passed.
        intent.putParcelableArrayListExtra("incomeArray", incomeList);
        startActivity(intent);
    }

    private void toWithdrawal() {
        // withdraw_total is null until SetTotal has run, so a tap before the income request
        // returns, or after it failed, does nothing; "0.00" shows the insufficient-funds toast.
        if (withdraw_total == null) {
            return;
        }
        // Any positive amount opens the channel picker: "12.50" opens it, while "0.00" shows the
        // toast. A non-numeric string throws NumberFormatException here.
        if (Double.valueOf(withdraw_total) > 0) {
            Intent intent = new Intent(context, IncomeSelectorChannelDialog.class);
            intent.putParcelableArrayListExtra("incomeArray", incomeList);
            startActivity(intent);
        } else {
            ToolsToast.showLongToast("可提现金额不足");
        }
    }

    @Override
    public void SetWithdrawList(ArrayList<IncomeIndexBean.WithdrawListBean> withdrawList) {

        // Hidden when the server returns no withdrawals.
        recyclerData.setVisibility(withdrawList.size() == 0 ? View.GONE : View.VISIBLE);
        // Vertical scrolling is disabled, so the list does not scroll by itself.
        recyclerData.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        });
        // Each call builds a new adapter that replaces the previous one.
        IncomeRecyclerAdapter incomeRecyclerAdapter = new IncomeRecyclerAdapter(this, withdrawList, R.layout.item_income3_adapter);
        incomeRecyclerAdapter.openLoadAnimation();
        recyclerData.setAdapter(incomeRecyclerAdapter);
    }
}
