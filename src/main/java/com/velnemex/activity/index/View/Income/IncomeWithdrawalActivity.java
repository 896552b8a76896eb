/*
 * Runs an income withdrawal. On creation it queries the withdrawal info for the type extra and
 * fills in the tip, the available amount and the bank line. Only after that reply arrives are the
 * amount buttons wired to it. A valid amount opens PayPasswordActivity for a result. When result
 * code 88 comes back, the returned password is stored and IncomeTakeMoneyPresenter posts the
 * withdrawal, pulling its fields back through getIncomeTakeMoneyParams. The presenter reports
 * loading, errors and success through the IncomeTakeMoneyView callbacks implemented here, and
 * success closes the screen.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kotilnbase.HomePager.InCome.Presenter.IncomePresenter;
import com.example.kotilnbase.HomePager.InCome.View.IncomeView;
import com.google.gson.Gson;
import com.velnemex.activity.PayPasswordActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveAccountAddActivity;
import com.velnemex.income_new.IncomeRecordListActivity;
import com.velnemex.info.income.InfoWithdraw;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

public class IncomeWithdrawalActivity extends BaseActivity implements IncomeView.IncomeTakeMoneyView {

    private Context context;
    private TextView ShowTitleText;
    /**
     * 提现方式
     */
    private String selectorWithdraw, selectorWithdrawText, selectorName;
    private TextView withdrawWithdraw;
    private EditText inputNum;
    private String remark;
    /**
     * 收益类型
     */
    private String ID;
    /**
     * Set only from the password screen's result and read when the presenter builds its params, so
     * it is null until a result with code 88 has arrived.
     */
    private String password;

    private IncomePresenter.IncomeTakeMoneyPresenter takeMoneyPresenter;
    private TextView mTvTip;
    private TextView mTvBank;
    private TextView mTvChangeBank;

    /**
     * Read from the type extra. It is sent as type in the info query and decides whether the
     * record link is shown. The withdrawal request itself sends ID as its type field instead.
     */
    private String mType;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_withdrawal);
        // Created before any submit can happen, because both onActivityResult and the network
        // retry dialog call this presenter.
        takeMoneyPresenter = new IncomePresenter.IncomeTakeMoneyPresenter(this);
        context = this;
        mType = getIntent().getStringExtra("type");
        ID = getIntent().getStringExtra("ID");
        // CreateView must run before initData, because the network callback writes into the views
        // it looks up.
        CreateView();
        initData();
    }

    private HashMap<String, String> getHttpParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", mType);
        return map;
    }

    private void initData() {

        // Both amount listeners are attached only inside this success callback, so taps do nothing
        // until the info has arrived. A parse failure or any exception while filling views is
        // passed to onJsonError instead.
        new ToolsHttp(this, "http://app.mall.example/index.php/rrg/income/withdraw")
                .setMap(getHttpParams())
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        try {
                            InfoWithdraw info = new Gson().fromJson(data, InfoWithdraw.class);
                            if (TextUtils.isEmpty(info.getTips())) {
                                mTvTip.setVisibility(View.GONE);
                            } else {
                                mTvTip.setVisibility(View.VISIBLE);
                                mTvTip.setText(info.getTips());
                            }

                            withdrawWithdraw.setText("可提现金额" + info.getWithdraw());
                            mTvBank.setText(info.getBank_name() + "  " + info.getBank_number());

                            setListener(info);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * Both listeners close over the same info, so filling the field and checking the maximum both
     * use the amount from that one response.
     */
    private void setListener(final InfoWithdraw info) {
        findViewById(R.id.text_withdraw_qbtx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the available amount text from the response into the field unchanged.
                inputNum.setText(info.getWithdraw());
            }
        });

        findViewById(R.id.text_withdraw_take_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputNum.getText().toString();
                String max = info.getWithdraw();
                // 提现输入
                if (!ToolsText.isEmpty(input)) {
                    Double money;
                    Double maxMoney;
                    try {
                        money = Double.valueOf(input);
                        maxMoney = Double.valueOf(max);
                    } catch (NumberFormatException e) {
                        ToolsToast.showToast("提现金额不足，请输入正确提现金额");
                        return;
                    }
                    // Accepts amounts with 0 < money <= maxMoney. With max "120.5", input "50"
                    // passes, while "0", "-3" and "121" are rejected. No lower bound other than
                    // zero is checked here.
                    if (!(money > 0 && money <= maxMoney)) {
                        ToolsToast.showToast("提现金额不足，请输入正确提现金额");
                    } else {
                        /**
                         * 跳转验证支付密码
                         */
                        Intent intent = new Intent(IncomeWithdrawalActivity.this, PayPasswordActivity.class);
                        // Request code 12 is never compared on return; onActivityResult looks only
                        // at the result code.
                        startActivityForResult(intent, 12);
                        overridePendingTransition(0, 0);
                    }
                } else {
                    // Empty input only shows a toast and sends nothing.
                    ToolsToast.showToast("提现金额不能小于10");
                }
            }
        });
    }

    private void Create() {
        Intent intent = getIntent();
        selectorWithdraw = intent.getStringExtra("selectorWithdraw");
        selectorWithdrawText = intent.getStringExtra("selectorWithdrawText");
        selectorName = intent.getStringExtra("selectorName");
        remark = intent.getStringExtra("remark");
        ID = intent.getStringExtra("ID");
        context = this;

    }

    private void CreateView() {
        TextView ShowTitleText = findViewById(com.example.kotilnbase.R.id.wannoo_title_text);
        TextView ShowRightText = findViewById(com.example.kotilnbase.R.id.wannoo_title_right_text);
        ShowTitleText.setText("提现");
        ShowRightText.setText("提现记录");

        // The record link is visible only when mType equals "2". TextUtils.equals returns false
        // for a null mType, so that case hides it.
        if (TextUtils.equals("2", mType)) {
            ShowRightText.setVisibility(View.VISIBLE);
        } else {
            ShowRightText.setVisibility(View.GONE);
        }

        ShowRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IncomeWithdrawalActivity.this, IncomeRecordListActivity.class);
                startActivity(intent);
            }
        });
        mTvTip = findViewById(R.id.tv_tip);
        inputNum = findViewById(R.id.edit_income_input);
        TextView TitleName = findViewById(R.id.text_withdraw_name);
        withdrawWithdraw = findViewById(R.id.text_withdraw_withdraw);
        TextView withdrawRemark = findViewById(R.id.text_income_withdraw_remark);
        withdrawRemark.setText("".equals(remark) ? "" : remark);

        mTvBank = findViewById(R.id.tv_bank);

        mTvChangeBank = findViewById(R.id.tv_change_bank);
        mTvChangeBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定银行卡
                Intent intent = new Intent(IncomeWithdrawalActivity.this, ApproveAccountAddActivity.class);
                intent.putExtra("state", 9);
                // Opens account binding with state 9 under request code 18. Its result reaches the
                // same onActivityResult and is told apart from the password screen only by result
                // code.
                startActivityForResult(intent, 18);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity that reports 88 starts the withdrawal. The password must be
        // stored before PostIncomeTakeMoney, because the presenter reads it back through
        // getIncomeTakeMoneyParams.
        if (resultCode == 88) {
            password = data.getStringExtra("password");
            takeMoneyPresenter.PostIncomeTakeMoney();
        }
    }

    @Override
    public void showLoading(String text) {
        progressShow(text);
    }

    @Override
    public void showCordError(String errorMsg, int ret) {
        // The error text appears in a dialog whose button only closes it; ret is not used.
        ToolsDialog.showHintDialog(context, errorMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showCatchError(String text) {
        ToolsToast.showLongToast(text);
    }

    @Override
    public void showNetError(String error) {
        ToolsDialog.showNetWorkDialog(context, error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry posts again, rebuilding params from the field's current text and the
                // stored password.
                takeMoneyPresenter.PostIncomeTakeMoney();
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(context, msg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
    }

    @Override
    public HashMap<String, String> getIncomeTakeMoneyParams() {
        HashMap<String, String> map = new HashMap<>();
        // The field is read at call time, not at validation time. Text edited while the password
        // screen was open is what gets sent.
        map.put("amount", inputNum.getText().toString());
        map.put("PHPSESSID", ToolsUser.getPhpsessid());
        map.put("token", ToolsUser.getUserToken());
        map.put("password", password);
        map.put("type", ID);
        return map;
    }

    @Override
    public void SetSucceed() {
        // The screen closes right after the toast, so the user returns to whatever launched it.
        ToolsToast.showLongToast("提现成功，请耐心等待...");
        finish();
    }
}
