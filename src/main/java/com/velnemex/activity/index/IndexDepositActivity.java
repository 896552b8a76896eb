/*
 * Lets the user withdraw an amount to the bank account the server reports, guarding each step
 * before the money request goes out. onCreate binds the views and then getData reads the "type"
 * extra and loads the bank details and available balance into the screen and into the
 * money/balance fields. As the user types, onTextChanged caps the amount at that balance. btnSure
 * checks the field and opens PayPasswordActivity for result 66, and onActivityResult hands the
 * returned password to btnDeposit. btnDeposit posts the withdrawal and drives a status dialog
 * through success, failure, password-error and network-retry states.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.PayPasswordActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.micromall.R;
import com.velnemex.user.RegisterActivity;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the submit button and its own TextWatcher for the
 * amount field, so both handlers share the fields below.
 */
public class IndexDepositActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText editMoney;
    /**
     * Numeric form of balance and the upper bound for the typed amount; it stays 0 until getData
     * parses a balance.
     */
    private float money;
    /**
     * Raw balance text from the server, written back into the input when the typed amount exceeds
     * money.
     */
    private String balance;

    private TextView textMoney;
    private TextView textMoney1;
    private TextView textBank;
    private TextView textBanknum;
    private TextView textHint0;
    private TextView textHint1;

    private View btn;

    private Animation shake;

    private Context context;

    /**
     * Withdrawal type from the launching intent; 0 means the extra was absent, and the value is
     * sent with both the info and withdrawal requests.
     */
    private int type;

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
        setContentView(R.layout.activity_index_deposit);
        context = this;

        setStatusColor(0xffe1e1e1);

        // Views must be bound before getData, because its callback writes straight into these
        // TextViews.
        initView();

        getData();
    }

    private void getData() {
        // getIntExtra falls back to 0 when the caller passed no "type", which the check below
        // treats as invalid and closes the screen.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            ToolsToast.showLongToast(context, "应用状态错误,请返回重试");
            finish();
            return ;
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("type", "" + type);

        // The spinner is dismissed in the finally block on success and in onFailure, so it never
        // outlives the request.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "支付环境检测中...");
        http.get("https://app.example/index.php/rrg/income/takeInfo", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e(params.toString() + "__获取提现相关信息__" + t);
                try {
                    JSONObject json = new JSONObject(t);
                    String msg = json.optString("msg");
                    // getInt throws JSONException when "code" is missing; the catch below then
                    // toasts and finishes the activity.
                    int code = json.getInt("code");

                    if (code == 0) {

                        JSONObject data = json.getJSONObject("data");
                        String bankName = ToolsText.getText(data.optString("bank_name"));
                        String bankNumber = ToolsText.getText(data.optString("bank_number"));
                        String remark = ToolsText.getText(data.optString("info"));
                        String hint1 = ToolsText.getText(data.optString("remark"));
                        balance = ToolsText.getText(data.optString("withdraw"));
                        // If the balance text does not parse, money keeps its previous value, 0 on
                        // first load.
                        try {
                            money = Float.valueOf(balance);
                        } catch (NumberFormatException e) {
                        }

                        String cashing = ToolsText.getText(data.optString("cashing"));

                        textBank.setText(bankName);
                        textBanknum.setText(bankNumber);
                        // An empty info text hides the first hint instead of leaving a blank line.
                        if (TextUtils.isEmpty(remark)) {
                            textHint0.setVisibility(View.GONE);
                        } else {
                            textHint0.setText(remark);
                        }
                        textHint1.setText(hint1);
                        textMoney.setText(balance);
                        textMoney1.setText(cashing);

                    } else if(400003 == code) {
                        // For this code the activity stays open and error404Dialog takes over;
                        // every other non-zero code toasts the message and finishes.
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToolsToast.showLongToast("JSON解析异常");
                    finish();
                } finally {
                    // Runs whether parsing succeeded or threw, so the spinner is always removed.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                progressDialog.dismiss();
                finish();
            }
        });
    }

    private void initView() {
        shake = AnimationUtils.loadAnimation(this, com.velnemex.base.R.anim.shake);

        textMoney = findViewById(R.id.index_deposit_money);
        textMoney1 = findViewById(R.id.index_deposit_money1);
        textBank = findViewById(R.id.index_deposit_bank);
        textBanknum = findViewById(R.id.index_deposit_banknum);
        editMoney = findViewById(R.id.index_deposit_edit);
        editMoney.addTextChangedListener(this);
        editMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits from the keyboard action only with text present; returning true consumes
                // the action either way, so an empty field gets no toast here.
                if (editMoney.getText().length() > 0) {
                    btnSure();
                }
                return true;
            }
        });
        btn = findViewById(R.id.index_deposit_btn);
        btn.setOnClickListener(this);
        textHint0 = findViewById(R.id.index_deposit_hint0);
        textHint1 = findViewById(R.id.index_deposit_hint1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 66 is the one btnSure uses for PayPasswordActivity; only result 88 with data
        // carries the "password" extra needed to send the withdrawal.
        if (66 == requestCode && 88 == resultCode && data != null) {// 密码确定结果
            final String password = data.getStringExtra("password");
            btnDeposit(password);
        }
    }

    private void btnDeposit(final String password) {
        // The amount is read when the password comes back, so it reflects whatever is in the field
        // at that moment.
        String number = editMoney.getText().toString().trim();

        final AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("method", "1");
        params.put("type", "" + type);
        params.put("amount", number);
        params.put("password", password);

        // The dialog is shown before setContentView so the custom layout replaces the content
        // AlertDialog installs on show; cancel and outside touch are disabled so only the close
        // and retry controls end it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setContentView(R.layout.dialog_index_deposit);
        window.setGravity(Gravity.CENTER);

        final TextView dialogTitle = window.findViewById(R.id.dialog_index_deposit_title);
        final TextView dialogHint = window.findViewById(R.id.dialog_index_deposit_hint);
        final View dialogClosed = window.findViewById(R.id.dialog_index_deposit_closed);
        final View dialogProg = window.findViewById(R.id.dialog_index_deposit_prog);

        final View dialogTick = window.findViewById(R.id.dialog_index_deposit_tick);

        final View dialogRetry = window.findViewById(R.id.dialog_index_deposit_retry);
        dialogClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity is tied to the title text set on success, so a user who
                // closes during the 2-second success delay still leaves the screen.
                String title = dialogTitle.getText().toString().trim();
                if ("提现申请成功".equals(title)) {
                    finish();
                }
                dialog.dismiss();
            }
        });
        dialogRetry.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                // Resets this dialog to the in-progress look, then btnDeposit builds a fresh
                // dialog and sends again with the same password, and this one is dismissed.
                dialogTitle.setText("提现申请提交中…");
                dialogHint.setText("请稍后…");
                dialogClosed.setVisibility(View.GONE);
                dialogProg.setVisibility(View.VISIBLE);
                dialogTick.setVisibility(View.GONE);
                dialogRetry.setVisibility(View.GONE);
                btnDeposit(password);
                dialog.dismiss();
            }
        });

        final View pass = window.findViewById(R.id.dialog_index_deposit_pass);

        // Each outcome rewrites the same title and hint views; only the network failure path
        // offers retry, and only code 2 offers the password panel.
        final AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(final String t) {
                super.onSuccess(t);
                loge.e(params.toString() + "__提现结果__" + t);
                try {
                    JSONObject json = new JSONObject(t);
                    // getString throws when "msg" is absent, which routes the whole response to
                    // the JSON failure branch.
                    final String msg = json.getString("msg");
                    int code = json.getInt("code");

                    if (code == 0) {
                        dialogTitle.setText("提现申请成功");
                        dialogHint.setText("一个工作日内到账\n请您注意查收");
                        dialogTick.setVisibility(View.VISIBLE);
                        // Posted on the button's handler so the success message stays visible for
                        // 2000 ms before result 88 is returned to the caller and the screen
                        // closes.
                        btn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                setResult(88);
                                finish();
                            }
                        }, 2000);
                    } else if (400003 == code) {
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else if (2 == code) {
                        dialogTitle.setText("提现申请失败");
                        dialogHint.setText(msg);

                        pass.setVisibility(View.VISIBLE);

                        pass.findViewById(R.id.dialog_index_deposit_pass_retry).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                btnSure();
                            }
                        });

                        pass.findViewById(R.id.dialog_index_deposit_pass_get).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(context, RegisterActivity.class);
                                startActivityForResult(intent, 12);
                            }
                        });

                    } else {
                        dialogTitle.setText("提现申请失败");
                        dialogHint.setText(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogTitle.setText("提现申请失败");
                    dialogHint.setText("JSON解析异常");
                } finally {
                    // Every parsed outcome, including JSON errors, ends with the spinner hidden
                    // and the close control shown.
                    dialogProg.setVisibility(View.GONE);
                    dialogClosed.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialogProg.setVisibility(View.GONE);
                dialogClosed.setVisibility(View.VISIBLE);
                dialogTitle.setText("提现申请失败");
                dialogHint.setText("网络异常，请检查后重试");
                // Only a transport failure exposes retry, since the request may not have reached
                // the server.
                dialogRetry.setVisibility(View.VISIBLE);
            }
        };
        http.post("https://app.example/index.php/rrg/income/takeMoney", params, callBack);

    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener.
        switch (v.getId()) { 
            case R.id.index_deposit_btn:
                btnSure();
                break;
        }
    }

    private void btnSure() {
        // Despite its name this holds the typed amount; the password itself comes back later
        // through onActivityResult.
        String password = editMoney.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            ToolsToast.showLongToast(context, "提现金额必须填写");
            editMoney.startAnimation(shake);
            return;
        }

        Intent intent = new Intent(context, PayPasswordActivity.class);

        // Request code 66 is what onActivityResult matches to continue into btnDeposit.
        startActivityForResult(intent, 66);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * Caps the entry at the loaded balance, e.g. money 100.5 and balance "100.50": typing 120
     * gives 120 > 100.5, so the field becomes "100.50" with the caret at 6. That setText fires
     * this method again, but 100.5 is not greater than money, so it stops there. Text that does
     * not parse, such as a lone ".", lands in the first catch.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.length() > 0) {
            try {
                if (Float.valueOf(text.toString()) > money) {
                    editMoney.setText(balance);
                    // setSelection throws IndexOutOfBoundsException when balance is longer than
                    // the text the field actually kept, which the second catch handles.
                    editMoney.setSelection(balance.length());
                }
            } catch (NumberFormatException e) {
                ToolsToast.showLongToast("后台给的金额不是纯数字");
            } catch (IndexOutOfBoundsException e) {
                ToolsToast.showLongToast("后台给的金额为小数点后三位,有问题");
            }
        }
        // Called on every change, whether or not the cap replaced the text.
        com.velnemex.utils.Tools.edit(text, editMoney);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
