/*
 * Handles withdrawing the merchant's balance. Each onResume reloads the bank name, card number and
 * withdrawable amount from the transfer endpoint and prefills the amount field with the full
 * balance. A text watcher caps typed amounts at that balance, and toDeposit checks the amount,
 * gets the withdrawal password through DialogPassword and posts amount and password to the cash
 * endpoint. The password is kept in psdStr and reused for later withdrawals until the server
 * answers with code 501005, which clears it so the next attempt asks again. A successful
 * withdrawal reloads the data and shows a snackbar.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

import org.json.JSONObject;

/**我要提现
 */
public class BusinessDepositActivity extends BaseActivity {

    private Context context;

    private TextView text0;
    private TextView text1;
    private TextView text2;

    private EditText edit;

    /**
     * Withdrawal password typed into DialogPassword; it is empty until the first prompt and
     * cleared on code 501005.
     */
    private String psdStr;

    /**
     * Withdrawable balance from the last initData response; the text watcher uses it as the upper
     * limit, and it is 0 until the first response arrives.
     */
    private float money;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);

        // Loading in onResume rather than onCreate refreshes the details when the user comes back
        // from the account list or the password reset screen.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_deposit);

        context = this;

        initView();
    }

    private void initData() {
        new ToolsHttp(context, "https://api.mall.example/index.php/rrg/customer/transfer")//
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        try {
                            JSONObject object = new JSONObject(jsonData);
                            text0.setText(ToolsText.getMoneyNoSymbol(object.getString("bank_name")));
                            text1.setText(ToolsText.getMoneyNoSymbol(object.getString("bank_number")));
                            // The balance string goes through getMoneyNoSymbol and is then parsed
                            // as a float; a non-numeric value throws into onJsonError.
                            String moneyStr = ToolsText.getMoneyNoSymbol(object.getString("withdraw"));

                            money = Float.valueOf(moneyStr);
                            if (money < 0) {
                                ToolsToast.showToast("可提现金额出问题啦!请稍后重试");
                            }

                            text2.setText("可提现金额：" + moneyStr);
                            // Prefills the full balance with the cursor at its end; this also
                            // fires the text watcher, and the value stays within the limit.
                            edit.setText(moneyStr);
                            edit.setSelection(moneyStr.length());
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setTitleText("我要提现");

        text0 = (TextView) findViewById(R.id.text0);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);

        edit = (EditText) findViewById(R.id.edit);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action submits; every action is reported as handled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    toDeposit();
                }
                return true;
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                // An amount above the balance is replaced by the balance, so with money 100.5,
                // typing 200 resets the text to 100.5; that setText runs this watcher once more
                // with a value no longer over the limit.
                if (text.length() > 0) {
                    try {
                        float textMoney = Float.valueOf(text.toString());
                        if (textMoney > money) {
                            edit.setText(""+money);
                            edit.setSelection((""+money).length());
                        }
                        // Input that cannot be parsed, such as a lone dot, throws before this call
                        // and is left as typed.
                        ToolsText.edit(text, edit);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        View textAccount = findViewById(R.id.btn0);
        textAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the account list; a long press offers a password reset instead.
                startActivity(new Intent(context, BusinessAccountListActivity.class));
            }
        });
        textAccount.setOnLongClickListener(new View.OnLongClickListener() {
            //长按重置提现密码
            @Override
            public boolean onLongClick(View v) {
                ToolsDialog.showSureDialogCancelableTrue(context//
                        , "忘记提现密码？点击去重置"//
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, BusinessForgetActivity.class);
                                intent.putExtra("mode", 1);//1-提现密码
                                startActivity(intent);
                            }
                        });
                return false;
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDeposit();
            }
        });
    }

    private void toDeposit() {
        final String amount = edit.getText().toString().trim();
        // Only emptiness is checked here, since the text watcher already keeps the value at or
        // below the balance.
        if (TextUtils.isEmpty(amount)) {
            edit.setError("请正确填写提现金额");
            edit.requestFocus();
            return;
        } else {
            edit.setError(null);
        }

        // The password is asked for only while psdStr is empty; amount is final so the dialog
        // callback can submit it.
        if (TextUtils.isEmpty(psdStr)) {
            new DialogPassword(context).setOnPasswordListener(new DialogPassword.PasswordBack() {
                @Override
                public void passwordBack(String password) {
                    psdStr = password;
                    toDeposit(amount);
                }
            });
        } else {
            toDeposit(amount);
        }
    }

    /**
     * Sends the given amount together with the stored psdStr, so psdStr must already be set when
     * this runs.
     */
    private void toDeposit(final String amount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", amount);
        map.put("password", psdStr);

        new ToolsHttp(context, "https://api.mall.example/index.php/rrg/customer/cash")//
                .setMap(map)//
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        // Reloads after success so the displayed balance and the watcher limit
                        // reflect the new amount.
                        initData();
                        showSnackbar(text0, "恭喜！提现成功，请耐心等待");
                    }

                    @Override
                    public void onJsonOtherCode(int code, String msg) {
                        // For code 501005 the server message is shown, and confirming clears the
                        // stored password and reruns toDeposit, which prompts again and uses the
                        // current field text; other codes get the default handling.
                        if (501005 == code) {
                            ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    psdStr = "";
                                    toDeposit();
                                }
                            });
                        } else {
                            super.onJsonOtherCode(code, msg);
                        }
                    }
                });
    }

}
