/*
 * Shows the withdrawal-account and ID-document verification status on one screen and routes the
 * user into each flow. initData loads both status codes from the server and updates the labels,
 * the stored bank-flow Intent and the cached user flag. The two click handlers start the bank flow
 * (request 17) or the ID flow (request 18) only after a status is known. onActivityResult reacts
 * to result code 23 from either flow, and the ID flow is blocked until an account is bound.
 */
package com.velnemex.approve;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import org.json.JSONObject;

/**
 * 实名认证
 */

public class ApproveActivity extends BaseActivity {
    private Context context;

    private TextView text0, text2;

    /**
     * Bank status code: -1 before the first load, -2 while reloading after a bind, otherwise the
     * server value (1 bound, 2 unbound, 3 in review, 4 failed).
     */
    private int intAccount;
    /**
     * Built by ApproveManage from the latest status response; null until the first load succeeds,
     * which toApproveAccount checks.
     */
    private Intent approveBankIntent;

    /**
     * ID-document status with the same codes as intAccount; -1 means not loaded yet.
     */
    private int intIdcard = -1;

    private int colorTheme, colorGrey;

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

        setContentView(R.layout.activity_approve);

        context = this;

        // A caller can pass a known account status; with the default -1 the first load shows a
        // progress indicator.
        intAccount = getIntent().getIntExtra("intAccount", -1);

        initView();
        initData();
    }

    private void initData() {
        // Both the first load and later refreshes come through here, so every status field is
        // overwritten on each response.
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/user/auth_manage")
                .setIsProgress(-1 == intAccount)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String message) {
                        try {
                            JSONObject object = new JSONObject(json);

                            //银行卡审核
                            boolean isRefresh = -2 == intAccount;//刷新状态
                            // The previous value is read into isRefresh first because this line
                            // replaces the -2 marker with the server status; 2 is passed as the
                            // second argument of getInt.
                            intAccount = ToolsText.getInt(object.optString("bank"), 2);
                            text0.setTextColor(1 == intAccount ? colorGrey : colorTheme);
                            text0.setText(1 == intAccount ? "已绑定" : 2 == intAccount ? "未绑定" : 3 == intAccount ? "审核中" : 4 == intAccount ? "绑定失败" : "状态异常");
                            // Rebuilt on every response so the bank flow always opens for the
                            // current status and data.
                            approveBankIntent = ApproveManage.getApproveBankIntent(context, intAccount, object);
                            if (2 == intAccount && isRefresh) {
                                //刚刚提交的，直接跳转
                                toApproveAccount();
                            }

                            //证件认证
                            intIdcard = ToolsText.getInt(object.optString("cred"));
                            text2.setTextColor(1 == intIdcard ? colorGrey : colorTheme);
                            text2.setText(1 == intIdcard ? "已认证" : 2 == intIdcard ? "未认证" : 3 == intIdcard ? "审核中" : 4 == intIdcard ? "认证失败" : "状态异常");

                            //实名认证成功
                            if (ToolsUser.getUserCertBank() != 1 && 1 == intAccount && 1 == intIdcard) {
                                ToolsUser.saveUserCertBank(1);
                            }

                            // Result code 23 tells the caller that the status was loaded, possibly
                            // with new values.
                            setResult(23);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("资料认证");

        findViewById(R.id.item0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toApproveAccount();
            }
        });

        findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toApproveIdcard();
            }
        });

        text0 = (TextView) findViewById(R.id.item0_text);
        text2 = (TextView) findViewById(R.id.item1_text);

        // The refreshing spinner is turned off as soon as the request is started and does not wait
        // for the response.
        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        // The theme-aware getColor overload exists only from API 23; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23
            colorTheme = getResources().getColor(com.velnemex.base.R.color.theme, getTheme());
            colorGrey = getResources().getColor(com.velnemex.base.R.color.text_grey, getTheme());
        } else {
            colorTheme = getResources().getColor(com.velnemex.base.R.color.theme);
            colorGrey = getResources().getColor(com.velnemex.base.R.color.text_grey);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 23 is the success result that both verification screens return.
        if (23 == resultCode) {
            if (17 == requestCode) {
                //绑定银行卡成功
                text0.setText("审核中");
                // Marks a reload after a bind, so initData can detect it and toApproveAccount
                // refuses to start until the new status arrives.
                intAccount = -2;
                initData();

                // An unverified ID (2) leads straight on to the ID flow; any other ID status only
                // shows a notice.
                if (intIdcard == 2) {
                    ToolsDialog.showSureDialog(context, "恭喜！提现账户绑定成功。\n请继续认证您的证件", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toApproveIdcard();
                        }
                    });
                } else {
                    ToolsDialog.showHintDialogCancelableTrue(context, "恭喜！提现账户绑定成功。", null);
                }
            } else {
                //认证照片成功
                text2.setText("审核中");
                // The label and code are set to in review (3) locally without a reload, so a
                // second tap passes 3 to the ID screen, which then disables its submit button.
                intIdcard = 3;

                ToolsDialog.showHintDialogCancelableTrue(context, "照片提交成功，请耐心等待审核！", null);
            }
        }
    }

    private void toApproveAccount() {
        // A negative code means no server status yet (-1) or a reload in progress (-2); in either
        // case the toast is shown and the status is fetched again instead of opening the flow.
        if (intAccount < 0 || null == approveBankIntent) {
            ToolsToast.showToast("认证状态异常！请稍后");
            initData();
            return;
        }

        startActivityForResult(approveBankIntent, 17);
    }

    private void toApproveIdcard() {
        if (-1 == intIdcard) {
            ToolsToast.showToast("认证状态异常！请稍后");
            initData();
            return;
        }

        // An unbound account (2) blocks the ID flow unless the ID is already verified, and the
        // dialog offers to open the bank flow instead.
        if (intAccount == 2 && 1 != intIdcard) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage("您还未绑定提现账户，请先绑定后再进行证件认证！");
            builder.setNegativeButton("下次再说", null);
            builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toApproveAccount();
                }
            });
            builder.show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, ApproveIdcardActivity.class);
        // The ID screen uses this code to decide whether to load existing photos and whether
        // editing is allowed.
        intent.putExtra("state", intIdcard);
        startActivityForResult(intent, 18);
    }
}
