/*
 * Drives one screen that serves three flows, chosen by an int mode: 0 registers an account, 1
 * resets the login password and 2 resets the withdrawal password. onCreate fixes the mode, and
 * initView shows and binds only the views that mode uses. Every watched text change ends in
 * setBtnEnable, so the submit button is enabled only while that mode's required fields are
 * non-empty. toCode requests an SMS code after a picture-code dialog and runs a 60-second
 * countdown on the shared handler. btn validates in a fixed order and hands off to toPayPassword,
 * toPassword or toRegister, each finishing with result code 23 on success.
 */
package com.velnemex.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.DialogVerify;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements TextWatcher{

    /**
     * Main-thread handler that runs the countdown ticks; onDestroy removes the pending runnable
     * from it so no tick runs after the screen is gone.
     */
    private Handler handler = new Handler();
    /**
     * Null until a code request first succeeds, and never set back to null afterwards. The phone
     * watcher reads null to mean no countdown has begun, so only until then does it enable the
     * code button from the phone field.
     */
    private Runnable runnable;
    private Context context;
    /**
     * 0 register, 1 forgotten login password, 2 withdrawal-password recovery; set once in onCreate
     * and read throughout to pick views, request type and endpoint.
     */
    private int mode;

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
        setContentView(R.layout.activity_register);
        // Kept so the anonymous listeners and dialogs below can reach the activity as a Context.
        context = this;
        // 没有userkey时进入提现密码找回模式
        mode = TextUtils.isEmpty(userkey = getIntent()
                .getStringExtra("userkey")) ? 2 : getIntent().getIntExtra("mode", 0);
        // initView must run after mode and userkey are set, because it binds views by mode.
        // Example: userkey present with mode extra 1 gives the forgot-password layout, while any
        // intent without userkey gives mode 2 whatever mode extra it carries.
        initView();
    }

    /**
     * Fields a mode does not use stay null, for example editPsd in mode 2 or editIdcard in modes 0
     * and 1, so later code must test mode before reading them, as btn and setBtnEnable do.
     */
    private void initView() {
        ((TextView) findViewById(R.id.text_register_title)).setText(1 == mode ? "忘记密码" : 2 == mode ? "找回提现密码" : "注册");
        findViewById(R.id.image_register_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn = (TextView) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn();
            }
        });
        (editPhone = (EditText) findViewById(R.id.phone)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once a countdown exists, the countdown alone owns the code button's enabled
                // state, so typing cannot re-enable it mid-count.
                if (null == runnable) {
                    btnCode.setEnabled(s.length() > 0);
                }
                // The phone field has its own watcher, so it must repeat the shared submit-button
                // check that the activity's TextWatcher runs for the other fields.
                setBtnEnable();
            }
        });
        (editCode = (EditText) findViewById(R.id.code)).addTextChangedListener(this);
        (btnCode = (TextView) findViewById(R.id.get_code)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String strPhone = editPhone.getText().toString().trim();
                // The phone is captured here when the dialog opens, so editing the field
                // afterwards does not change the number toCode sends.
                if (!TextUtils.isEmpty(strPhone) &&
                        ToolsText.isPhone(strPhone)) {
                    final DialogVerify dialogVerify = new DialogVerify(context);
                    dialogVerify.setOnVerifyListener(new DialogVerify.VerifyEdit() {
                        @Override
                        public void verify(String str) {
                            // The dialog is handed on so toCode can dismiss it only after the
                            // server accepts the request.
                            toCode(strPhone, str, dialogVerify);
                        }
                    });
                } else {
                    editPhone.setError(getString(R.string.login_error_phone));
                    editPhone.requestFocus();
                }
            }
        });
        if (2 == mode) {
            // Withdrawal-password recovery swaps the login password block for an ID card field and
            // a tap-to-set password row.
            findViewById(R.id.psd_layout).setVisibility(View.GONE);
            //身份证赋值
            (editIdcard = (EditText) findViewById(R.id.idcard)).addTextChangedListener(this);
            editIdcard.setVisibility(View.VISIBLE);
            //设置提现密码
            final TextView textPayPassword = (TextView) findViewById(R.id.pay);
            textPayPassword.setVisibility(View.VISIBLE);
            textPayPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen password lives only in strPayPassword while the row shows a fixed
                    // mask. btn is called at once, so the reset is submitted as soon as the
                    // password is set if the other fields pass.
                    new DialogPassword(context, 1)
                            .setOnPasswordListener(new DialogPassword.PasswordBack() {
                                @Override
                                public void passwordBack(String password) {
                                    strPayPassword = password;
                                    textPayPassword.setText("******");
                                    btn();
                                }
                            });
                }
            });
        } else {
            (editPsd = (EditText) findViewById(R.id.password)).addTextChangedListener(this);
            if (0 == mode) {
                btn.setText("注册");
                editPsd.setHint("设置登录密码");
                final View viewInvite = findViewById(R.id.invite_layout);
                (editInvite = (EditText) findViewById(R.id.invite)).addTextChangedListener(this);
                // The keyboard action on the last field submits through btn, the same validation
                // path as the button.
                editInvite.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        btn();
                        return true;
                    }
                });
                //选择联系人
                findViewById(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Request code 18 links this pick to onActivityResult, which copies the
                        // contact's number into the invite field.
                        startActivityForResult(intent, 18);
                    }
                });
                viewInvite.setVisibility(View.VISIBLE);
                //用户协议
                final View viewProtocol = findViewById(R.id.protocol_layout);
                findViewById(R.id.protocol).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tools.toWebActivity(context, "用户协议",
                                "http://wap.shop.example/v2/index.php?c=protocol&a=appuser");
                    }
                });
                viewProtocol.setVisibility(View.VISIBLE);
            } else {
                (editPsd2 = (EditText) findViewById(R.id.password2)).addTextChangedListener(this);
                editPsd2.setVisibility(View.VISIBLE);
                editPsd2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        btn();
                        return true;
                    }
                });
            }
            //用户协议
            check = (CheckBox) findViewById(R.id.check);
            // The checkbox just bound is consulted only by the register branch of btn; mode 2
            // never binds it.
            findViewById(R.id.protocol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.toWebActivity(context, "用户协议",
                            "http://wap.shop.example/v2/index.php?c=protocol&a=appuser");
                }
            });
            //用户隐私
            findViewById(R.id.privacy_protocol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToolsSkip.toActivityByUrl(context, "http://h.shop.example/PrivacyProtocol");
                }
            });
        }
    }

    //验证码
    private int time = 60;

    /**
     * type is "1" for mode 0, "2" for mode 1 and "4" for mode 2. appid is "2" or "3" only when one
     * of the two Tools package checks matches; otherwise it stays empty and no appid key is sent
     * at all. The token flag is set only in mode 2.
     */
    private void toCode(String phone, String imgCode, final DialogVerify dialogVerify) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", 0 == mode ? "1" : 1 == mode ? "2" : "4");//注册1，重置密码2
        map.put("phone", phone);
        map.put("img_code", imgCode);
        String appid = "";
        if (Tools.isPackageLakala()) {
            appid = "2";
        } else if (Tools.isPackageHuas()) {
            appid = "3";
        } else {
            appid = "";
        }
        if (!TextUtils.isEmpty(appid)) {
            map.put("appid", appid);
        }
        new ToolsHttp(context,
                "https://app.shop.example/index.php/rrg/sms/sms_send")
                .setMap(map)
                .setIsToken(2 == mode)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String json) {
                        super.onJsonData(data, json);
                        try {
                            // The code button is disabled before the countdown starts so it cannot
                            // be tapped again while counting.
                            dialogVerify.dismiss();
                            btnCode.setEnabled(false);
                            // Reset so a later resend counts a full 60 again after an earlier
                            // countdown reached zero.
                            time = 60;
                            // Each run decrements before drawing, so the label goes 59s, 58s … 1s
                            // at one-second steps. On the run that reaches 0 the label switches to
                            // the retry text, the button re-enables, and no further post is made:
                            // 60 runs over about 59 seconds.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    //将handler发布到UI线程中,1000代表延迟1000毫秒发布
                                    time--;
                                    btnCode.setText(time + "s");
                                    if (time < 1) {
                                        btnCode.setText("重新获取");
                                        btnCode.setEnabled(true);
                                    } else {
                                        handler.postDelayed(this, 1000);
                                    }
                                }
                            };
                            // post rather than postDelayed makes the first tick, showing 59s,
                            // immediate.
                            handler.post(runnable);
                        } catch (Exception e) {
                            // Exceptions from these UI steps go to the callback's error handler
                            // instead of escaping the network callback.
                            onJsonError(e);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // runnable is still null if no code was ever sent, leaving nothing to cancel.
        if (null != runnable) {
            handler.removeCallbacks(runnable);
        }
    }

    private TextView btn;
    private TextView btnCode;
    private EditText editIdcard;
    private EditText editPhone;
    private EditText editCode;
    private EditText editPsd;
    private EditText editPsd2;
    private EditText editInvite;
    private CheckBox check;
    /**
     * Read from the launching intent in onCreate and sent with the reset-login and register
     * requests.
     */
    private String userkey;
    /**
     * Set only by the password dialog in mode 2; toPayPassword refuses to submit while it is
     * empty.
     */
    private String strPayPassword;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the pick is cancelled, so only a completed pick with request code 18
        // is handled; resultCode itself is not checked.
        if (requestCode == 18 && null != data) {
            String phone = Tools.getPhoneContacts(context, data);
            // An empty number is reported in a dialog pointing at the contacts permission, and the
            // invite field keeps its current text.
            if (TextUtils.isEmpty(phone)) {
                ToolsDialog.showHintDialogCancelableTrue(context, "号码为空，请确认是否已开启通讯录权限", null);
            } else {
                editInvite.setText(phone);
            }
        }
    }

    /**
     * Stops at the first failing field, marking it with an error and focusing it. The order is
     * phone, code, then per mode: the ID card; or password and confirmation; or password, invite
     * number and agreement box. Each passing field has its error cleared so stale markers
     * disappear.
     */
    private void btn() {
        final String strPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone) ||
                !ToolsText.isPhone(strPhone)) {
            editPhone.setError(getString(R.string.login_error_phone));
            editPhone.requestFocus();
            return;
        }
        editPhone.setError(null);

        String strCode = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(strCode)) {
            editCode.setError(getString(R.string.register_code));
            editCode.requestFocus();
            return;
        }
        editCode.setError(null);
        //提现密码找回
        if (2 == mode) {
            final String strIdcard = editIdcard.getText().toString().trim();
            if (TextUtils.isEmpty(strIdcard)) {
                editIdcard.setError(getString(R.string.register_code));
                editIdcard.requestFocus();
                return;
            }
            editIdcard.setError(null);
            toPayPassword(strPhone, strCode, strIdcard);
        } else {
            if (TextUtils.isEmpty(userkey)) {
                ToolsDialog.showSureDialog(context, "出问题啦！请离开当前界面重新进入",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                return;
            } else {
                final String strPassword = editPsd.getText().toString().trim();
                if (TextUtils.isEmpty(strPassword)) {
                    editPsd.setError(getString(R.string.register_error_password));
                    editPsd.requestFocus();
                    return;
                }
                editPsd.setError(null);
                if (1 == mode) {
                    final String strPassword2 = editPsd2.getText().toString().trim();
                    // Both values are trimmed first. Example: "abc" and "abc " match, while "abc"
                    // and "abd" fail and mark the confirmation field.
                    if (TextUtils.isEmpty(strPassword2) ||
                            !strPassword.equals(strPassword2)) {
                        editPsd2.setError(getString(R.string.register_error_password2));
                        editPsd2.requestFocus();
                        return;
                    }
                    editPsd2.setError(null);
                    toPassword(strPhone, strCode, strPassword);
                } else {
                    final String strInvite = editInvite.getText().toString().trim();
                    if (TextUtils.isEmpty(strInvite)) {
                        editInvite.setError(getString(R.string.register_invite));
                        editInvite.requestFocus();
                        return;
                    }
                    editInvite.setError(null);
                    // The agreement box is checked only after every text field passes, and it
                    // reports by toast because a checkbox here carries no error marker.
                    if (!check.isChecked()) {
                        ToolsToast.showToast("您还未勾选同意");
                        return;
                    }
                    toRegister(strPhone, strCode, strPassword, strInvite);
                }
            }
        }
    }

    //提现密码
    private void toPayPassword(final String phone, final String smscode, String idcard) {
        // The withdrawal password comes from a dialog, not a text field, so neither btn nor
        // setBtnEnable covers it; this guard does.
        if (TextUtils.isEmpty(strPayPassword)) {
            ToolsToast.showToast("请先设置您的提现密码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smscode", smscode);
        map.put("newpwd", strPayPassword);
        map.put("idcard", idcard);
        new ToolsHttp(context,
                "https://app.shop.example/index.php/rrg/setting/reset_paypwd")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String json) {
                        super.onJsonData(data, json);
                        try {
                            ToolsToast.showToast("恭喜！提现密码重置成功");
                            // Result 23 with no extras tells the caller the withdrawal reset
                            // succeeded; unlike the other two flows, no credentials are returned.
                            setResult(23);
                            finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    //密码找回
    private void toPassword(final String phone, final String smscode, final String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("userkey", userkey);
        map.put("smscode", smscode);
        new ToolsHttp(context,
                "https://app.shop.example/index.php/rrg/phone/resetpwd")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String json) {
                        super.onJsonData(data, json);
                        try {
                            ToolsToast.showToast("恭喜！密码重置成功");
                            // The phone and new password go back to the caller with result 23, so
                            // the caller receives the new credentials.
                            Intent i = new Intent();
                            i.putExtra("phone", phone);
                            i.putExtra("password", password);
                            setResult(23, i);
                            finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    //注册
    private void toRegister(final String phone,
                            String smscode,
                            final String password,
                            String invite) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("userkey", userkey);
        // This endpoint takes the SMS code under "code" and the invite number under "com_phone",
        // while the reset endpoints use "smscode".
        map.put("code", smscode);
        map.put("com_phone", invite);
        new ToolsHttp(context,
                "https://app.shop.example/index.php/rrg/phone/register")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String json) {
                        super.onJsonData(data, json);
                        try {
                            ToolsToast.showToast("恭喜！注册成功");
                            Intent i = new Intent();
                            i.putExtra("phone", phone);
                            i.putExtra("password", password);
                            setResult(23, i);
                            finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each field registered with the activity as watcher funnels here, keeping the submit
        // button in step with the field contents.
        setBtnEnable();
    }

    /**
     * Enabled only when phone and code have text and so do the current mode's fields: password and
     * invite in mode 0, password and confirmation in mode 1, the ID card in mode 2. Each mode test
     * comes before its field reads, and && short-circuits, so fields not bound in the current mode
     * are never touched. Example: mode 1 with an empty confirmation stays disabled.
     */
    private void setBtnEnable() {
        btn.setEnabled(editPhone.getText().length() > 0 &&
                editCode.length() > 0 &&
                ((0 == mode && editPsd.getText().length() > 0 && editInvite.getText().length() > 0) ||
                (1 == mode && editPsd.getText().length() > 0 && editPsd2.getText().length() > 0) ||
                (2 == mode && editIdcard.getText().length() > 0)));
    }
}
