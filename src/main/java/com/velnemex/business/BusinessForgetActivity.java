/*
 * Resets either the login password or the withdrawal password of a merchant account with an SMS
 * code, and the "mode" extra picks which one (1 means the withdrawal password). The send-code
 * button first asks for an image code in DialogVerify and then posts the phone and that code. On
 * success the button disables itself and runs a 60-tick countdown through the shared handler and
 * runnable fields. The confirm button checks the phone and SMS code, then submits either payStr
 * from DialogPassword or the two typed passwords. onDestroy removes any pending countdown tick.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.DialogVerify;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

/**
 * 联盟商家/忘记密码
 */
public class BusinessForgetActivity extends BaseActivity {
    private Context context;
    /**
     * Read once in onCreate: 1 selects the withdrawal-password flow, and any other value,
     * including the default 0, selects the login-password flow.
     */
    private int mode;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity, and countdown ticks run where the views can be changed.
     */
    private Handler handler = new Handler();
    /**
     * Kept as a field only so onDestroy can remove a tick that is still pending.
     */
    private Runnable runnable;
    /**
     * Withdrawal password returned by DialogPassword; it stays null until the user enters one, and
     * toPayForget will not submit while it is empty.
     */
    private String payStr;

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
        setContentView(R.layout.activity_business_forget);

        context = this;

        // An Intent without the extra gets 0, which means login-password mode.
        mode = getIntent().getIntExtra("mode", 0);

        initView();
    }

    private void initView() {
        setTitleText(1 == mode ? "忘记提现密码" : "忘记密码");

        final EditText editPhone = (EditText) findViewById(R.id.phone);
        final TextView btnCode = (TextView) findViewById(R.id.get_code);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 获取验证码-获取图验
                // Trimmed, so a phone made only of spaces counts as empty and is rejected before
                // any dialog opens.
                final String strPhone = editPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone)) {
                    editPhone.setError(getString(R.string.register_error_phone));
                    editPhone.requestFocus();
                    return;
                } else editPhone.setError(null);
                // The SMS request is only sent after the user types an image code; the listener
                // passes that code on together with the phone captured at click time.
                DialogVerify verify = new DialogVerify(context);
                verify.setOnVerifyListener(new DialogVerify.VerifyEdit() {
                    @Override
                    public void verify(String imgCode) {
                        toCode(strPhone, imgCode, verify);
                    }

                    private void toCode(String phone, String imgCode, final DialogVerify verify) {
                        HashMap<String, String> map = new HashMap<>();
                        // Tells the SMS endpoint which flow the code is for: "6" when mode is 1,
                        // "5" otherwise.
                        map.put("type", 1 == mode ? "6" : "5");
                        map.put("phone", phone);
                        map.put("img_code", imgCode);
                        // The appid key is only added for the two package variants Tools
                        // recognises; for any other package the key is left out.
                        String appId = Tools.isPackageLakala() ? "2" : (Tools.isPackageHuas() ? "3" : "");
                        if (!TextUtils.isEmpty(appId)) map.put("appid", appId);

                        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/sms/sms_send")
                                .setMap(map).start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String data, String msg) {
                                super.onJsonData(data, msg);
                                try {
                                    // The dialog is dismissed here, after a successful send.
                                    verify.dismiss();
                                    // Pinning the width to its current value stops the button from
                                    // resizing as its text switches between the label and the
                                    // countdown.
                                    final int width = btnCode.getWidth();
                                    btnCode.setWidth(width);
                                    btnCode.setEnabled(false);
                                    btnCode.setText(R.string.waiting);
                                    runnable = new Runnable() {
                                        // Counter local to this runnable; the first tick lowers it
                                        // to 59, and after about 59 more seconds it reaches 0.
                                        private int time = 60;

                                        @Override
                                        public void run() {
                                            time--;
                                            // Each tick shows the remaining seconds; at 0 this
                                            // text is replaced at once by the retry label and no
                                            // further tick is scheduled.
                                            btnCode.setText(time + "s");
                                            if (time < 1) {
                                                btnCode.setText(R.string.register_code_retry);
                                                btnCode.setEnabled(true);
                                            } else handler.postDelayed(this, 1000);
                                        }
                                    };
                                    // post instead of postDelayed, so "59s" appears right away
                                    // rather than after one second.
                                    handler.post(runnable);
                                } catch (Exception e) {
                                    onJsonError(e);
                                }
                            }
                        });
                    }
                });
            }
        });
        final EditText editCode = (EditText) findViewById(R.id.code);
        final EditText editPassword = (EditText) findViewById(R.id.password);
        final EditText editPassword2 = (EditText) findViewById(R.id.password2);

        final TextView btnPay = (TextView) findViewById(R.id.pay);
        // In withdrawal mode the two password fields are hidden and the pay button, which opens
        // the password dialog, is shown instead.
        if (1 == mode) {
            editPassword.setVisibility(View.GONE);
            editPassword2.setVisibility(View.GONE);
            btnPay.setVisibility(View.VISIBLE);
        }
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogPassword(context, 1).setOnPasswordListener(
                        new DialogPassword.PasswordBack() {
                    @Override
                    public void passwordBack(String password) {
                        // The entered value is kept in payStr and only a masked placeholder is
                        // shown on the button.
                        payStr = password;
                        btnPay.setText("******");
                    }
                });
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {// 忘记密码-确定
            @Override
            public void onClick(View view) {// 重置
                // The phone is checked again here because it may have been edited after the code
                // was sent.
                final String strPhone = editPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone)) {
                    editPhone.setError(getString(R.string.register_error_phone));
                    editPhone.requestFocus();
                    return;
                } else editPhone.setError(null);
                String strCode = editCode.getText().toString().trim();
                if (TextUtils.isEmpty(strCode)) {
                    editCode.setError(getString(R.string.register_error_code));
                    editCode.requestFocus();
                    return;
                } else editCode.setError(null);
                if (1 == mode) toPayForget(strPhone, strCode);// 重置提现密码
                else toForget(strPhone, strCode);// 重置密码
            }

            private void toPayForget(String phone, String smsCode) {
                // Only emptiness of payStr is checked here; its length is not checked.
                if (TextUtils.isEmpty(payStr)) {
                    ToolsToast.showToast("请设置6位提现密码");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("phone", phone);
                map.put("pwd", payStr);
                // There is a single entry for the withdrawal password, so the same value fills
                // both the password and the repeat field.
                map.put("repwd", payStr);
                map.put("sms_code", smsCode);

                new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/chgpaypwd")
                        .setMap(map).start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        try {
                            ToolsToast.showToast("恭喜！提现密码重置成功");
                            // Closes without setting a result, unlike the login-password path.
                            finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
            }

            private void toForget(final String strPhone, String strCode) {
                final String strPsd = editPassword.getText().toString().trim();
                // Length must be 6 to 16 after trimming: "12345" is rejected and a 16-character
                // password is accepted.
                if (TextUtils.isEmpty(strPsd) || strPsd.length() < 6 || strPsd.length() > 16) {
                    editPassword.setError(getString(R.string.register_error_password));
                    editPassword.requestFocus();
                    return;
                } else editPassword.setError(null);
                final String strPsd2 = editPassword2.getText().toString().trim();
                // The confirmation must match the trimmed first password exactly.
                if (TextUtils.isEmpty(strPsd2) || !strPsd2.equals(strPsd)) {
                    editPassword2.setError(getString(R.string.register_error_password2));
                    editPassword2.requestFocus();
                    return;
                } else editPassword2.setError(null);

                HashMap<String, String> map = new HashMap<>();
                map.put("phone", strPhone);
                map.put("pwd", strPsd);
                map.put("repwd", strPsd2);
                map.put("sms_code", strCode);

                new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/chgpwd")
                        .setMap(map).start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        try {
                            ToolsToast.showToast("恭喜！密码重置成功");

                            Intent intent = new Intent();
                            intent.putExtra("phone", strPhone);
                            intent.putExtra("password", strPsd);
                            // Result code 23 carries the phone and new password back to the
                            // calling screen.
                            setResult(23, intent);

                            finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown tick from running against this destroyed activity's views.
        if (null != runnable) handler.removeCallbacks(runnable);
    }
}
