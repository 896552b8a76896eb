/*
 * Drives a phone-number registration screen: onClick sends each tap to an SMS code request, the
 * registration submit, or a web view showing the user agreement. Both network paths first run the
 * same phone and password checks. Each check shows a toast, shakes the field at fault and returns
 * null when it fails. The callbacks receive this activity so they can act on the response, and the
 * userkey extra read in onCreate is sent along with the registration.
 */
package com.velnemex.activity.other;

import com.velnemex.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.velnemex.micromall.R;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 注册
 */
public class LoginRegisterActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;
    Button getCodeButton;
    Button registerButton;
    Context context = this;

    int countdown = 60;
    private final String protocolUrl = "http://wap.mall.example/v2/index.php?c=protocol&a=appuser";

    /**
     * Loaded once in initViews and reused by every failed check, so it must exist before any
     * validation runs.
     */
    protected Animation shakeAnimation;

    /**
     * Taken from the launching intent's "userkey" extra; it is null when the extra is absent and
     * is sent unchanged with the register request.
     */
    private String userKey;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics library sees when this
        // screen is entered and left.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        userKey = getIntent().getStringExtra("userkey");
        // Must come after setContentView, because findViewById only finds views once the layout is
        // inflated.
        initViews();
    }

    private void initViews() {
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        titleText(R.string.register);
        phoneEditText = (EditText) findViewById(R.id.register_edit_username);
        passwordEditText = (EditText) findViewById(R.id.register_edit_passowrd);
        confirmPasswordEditText = (EditText) findViewById(R.id.register_edit_passowrd2);
        codeEditText = (EditText) findViewById(R.id.register_edit_code);
        getCodeButton = (Button) findViewById(R.id.register_btn_getcode);
        getCodeButton.setOnClickListener(this);
        registerButton = (Button) findViewById(R.id.register_btn_register);
        registerButton.setOnClickListener(this);
        findViewById(R.id.register_btn_treaty).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn_getcode:
                requestSmsCode();
                break;
            case R.id.register_btn_register:
                register();
                break;
            case R.id.register_btn_treaty:
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", protocolUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs the same phone and password checks as register, so a code is only requested for input
     * that registration would also accept.
     */
    private void requestSmsCode() {
        String username = validatePhone();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        String password = validatePassword();
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // Disabled before sending so repeated taps cannot trigger several SMS requests; nothing in
        // this method turns it back on.
        getCodeButton.setEnabled(false);
        AjaxParams params = new AjaxParams();
        params.put("type", "1");
        params.put("smstype", "1");
        params.put("phone", username);
        String url = "http://app.mall.example/index.php/rrg/sms/smssend";
        FinalHttp finalHttp = new FinalHttp();
        // Uses a new FinalHttp instance, while register posts through the inherited http client.
        finalHttp.get(url, params, new RegisterSmsCodeCallback(this));
    }

    private void register() {
        String username = validatePhone();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        String password = validatePassword();
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // The code is only checked for being non-empty after trimming; its format is left to the
        // server.
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.showToastRes(context,R.string.toast_null_code);
            codeEditText.startAnimation(shakeAnimation);
            return;
        }
        // Both buttons are disabled while the request is pending, so neither a second registration
        // nor a new code request can start; the isEnabled test only skips a redundant call.
        registerButton.setEnabled(false);
        if (getCodeButton.isEnabled()) {
            getCodeButton.setEnabled(false);
        }
        AjaxParams params = new AjaxParams();
        params.put("phone", username);
        params.put("password", password);
        params.put("userkey", userKey);
        params.put("code", code);
        http.post("https://app.mall.example/index.php/rrg/phone/register", params,
                new RegisterCallback(this, username));
    }

    /**
     * Starts a new thread running RegisterRunnable with this activity and the phone number, so its
     * work runs off the main thread and must not touch views directly.
     */
    final void runInBackground(String phone) {
        new Thread(new RegisterRunnable(this, phone)).start();
    }

    /**
     * Returns the trimmed number or null. Callers test the result with TextUtils.isEmpty, so null
     * and empty both stop the flow.
     */
    private String validatePhone() {
        String username = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils2.showToastRes(context,R.string.toast_null_phone);
            phoneEditText.startAnimation(shakeAnimation);
            return null;
        }
        // Only the length is checked, not whether the characters are digits: a 10-character entry
        // such as "1380013800" is rejected, but any 11 characters pass.
        if (username.length() != 11) {
            ToastUtils2.showToastRes(context,R.string.toast_msg_phone_length);
            phoneEditText.startAnimation(shakeAnimation);
            return null;
        }
        return username;
    }

    /**
     * 验证注册密码
     *
     * @return 密码为空或者密码是错误的则返回 null,否则返回正确的密码
     */
    private String validatePassword() {
        // Checks run in order: password empty, confirmation empty, length, then match. Only the
        // first failure is reported.
        String password = null;
        String password1 = passwordEditText.getText().toString().trim();
        String password2 = confirmPasswordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password1)) {
            ToastUtils2.showToastRes(context,R.string.toast_null_pass);
            passwordEditText.startAnimation(shakeAnimation);
            return null;
        } else {
            if (TextUtils.isEmpty(password2)) {
                ToastUtils2.showToastRes(context,R.string.toast_null_pass);
                confirmPasswordEditText.startAnimation(shakeAnimation);
                return null;
            } else {
                // Bounds are inclusive and apply after trimming, so "12345" fails, "123456"
                // passes, and 17 characters fail.
                if (password1.length() < 6 || password1.length() > 16) {
                    ToastUtils2.showToastRes(context,R.string.toast_error_pass_len);
                    passwordEditText.startAnimation(shakeAnimation);
                    return null;
                } else {
                    // On a mismatch the first password field shakes, not the confirmation. Both
                    // values are trimmed, so "abc123 " and "abc123" count as equal.
                    if (!password1.equals(password2)) {
                        ToastUtils2.showToastRes(context,R.string.toast_error_pass2);
                        passwordEditText.startAnimation(shakeAnimation);
                        return null;
                    } else {
                        password = password1;
                    }
                }
            }
        }
        return password;
    }

}
