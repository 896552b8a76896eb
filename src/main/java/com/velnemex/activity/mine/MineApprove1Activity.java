/*
 * Authentication hub showing the bank-account and ID-card verification states. Status loads on
 * create and on swipe refresh through ApproveAuthStatusCallback. A bank tap opens
 * MineAccountActivity with bankState and card extras. An ID tap opens MineApprove1IdcardActivity
 * only once a bank account exists or the ID is verified. Both child screens use request code 55,
 * and result codes 12 and 99 update labels locally without a reload.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.utils.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

/**
 * 认证界面
 */
public class MineApprove1Activity extends BaseActivity {
    Context context;

    /**
     * Uses MineAccountActivity's state codes; 9 and 8 are set locally after a bind result, as seen
     * in btn and onActivityResult.
     */
    int bankState = 2;
    String bankBg;
    String bankNo;
    String bankError;

    TextView idStatusText;
    TextView bankStatusText;
    /**
     * Same code scheme as bankState: 2 means not submitted, 1 verified, 3 under review.
     */
    int idState = 2;

    final void loadAuthStatus() {
        final ProgressDialog dialog = ProgressDialog.show(context, "", "认证状态刷新中…");
        dialog.setCanceledOnTouchOutside(true);

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.get("https://app.mall.example/index.php/rrg/user/auth_manage", params, new ApproveAuthStatusCallback(this, dialog));
    }

    private void initViews() {
        bankStatusText = (TextView) findViewById(R.id.mine_approve1_text_bank);
        idStatusText = (TextView) findViewById(R.id.mine_approve1_text_idcard);

        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.mine_approve1_view_swipe);
        swipeLayout.setColorSchemeResources(R.color.swipeColor);
        swipeLayout.setOnRefreshListener(new ApproveRefreshListener(this, swipeLayout));
    }

    /** 进入银行卡界面 */
    final void openBankAccount() {
        Intent intent = new Intent(context, MineAccountActivity.class);
        // These extras match what MineAccountActivity.onCreate reads. Card details are omitted for
        // state 2, and bankError is added only for state 4.
        intent.putExtra("state", bankState);
        if (2 != bankState) {
            intent.putExtra("bankBg", bankBg);
            intent.putExtra("bankNo", bankNo);
            if (4 == bankState) {
                intent.putExtra("bankError", bankError);
            }
        }
        startActivityForResult(intent, 55);
    }

    /** 进入身份证界面 */
    private void onIdCardClick() {
        // Example: bankState 2 with idState 3 shows the bind prompt, while bankState 1 opens the
        // ID screen with idState.
        if (bankState != 2 || 1 == idState) {
            Intent intent = new Intent();
            intent.setClass(context, MineApprove1IdcardActivity.class);
            intent.putExtra("state", idState);
            startActivityForResult(intent, 55);
        } else {
            showBindPrompt();
        }
    }

    private void showBindPrompt() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage("您还未绑定提现账户,请先绑定");
        confirmDialog.setNegativeButton("知道了", new ApproveBindPromptDismissListener(this, confirmDialog));
        confirmDialog.setPositiveButton("去绑定", new ApproveBindPromptGoListener(this, confirmDialog));
        confirmDialog.show();
    }

    public void btn(View v) {
        switch (v.getId()) {
            case R.id.mine_approve1_view_bank:
                // After a bind result (99), bankState is 9, so the next tap sets 8 and refreshes
                // status instead of reopening the account screen.
                if (bankState == 9) {// 换绑状态
                    bankState = 8;
                    loadAuthStatus();
                } else {
                    openBankAccount();
                }
                break;
            case R.id.mine_approve1_view_idcard:
                onIdCardClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 55) {
            switch (resultCode) {
                case 12:
                    // 1、认证成功，2、未提交认证状态，3、审核中，4、审核失败预留
                    idStatusText.setText("审核中");
                    // Marks the ID as under review locally, without reloading status.
                    idState = 3;
                    break;

                case 99:
                    bankStatusText.setText("审核中");
                    // Because bankState is now 9, not 2, the chained onIdCardClick opens the ID
                    // screen instead of prompting to bind.
                    bankState = 9;// 换绑
                    if (idState == 2)
                        onIdCardClick();// 进入下一界面
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_approve1);
        setStatusColor2();
        context = this;

        initViews();

        loadAuthStatus();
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
