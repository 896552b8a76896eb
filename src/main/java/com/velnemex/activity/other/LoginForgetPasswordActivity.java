/*
 * Drives the forgotten-password screen: a phone number first gets an SMS code through
 * requestSmsCode. The submit branch of onClick then checks the phone, the code and both password
 * fields in a fixed order, and posts them together with the userkey intent extra. Each failed
 * check shows a toast, shakes the offending field and stops. The enabled state of getCodeButton
 * doubles as an in-progress flag: it is cleared when a code is requested or a reset is submitted,
 * and from then on onKeyDown asks before leaving.
 */
package com.velnemex.activity.other;

import com.velnemex.activity.BaseActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velnemex.micromall.R;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 登录 - 忘记密码
 */
public class LoginForgetPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText usernameEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;
    Button getCodeButton;
    Button submitButton;
    Context context = this;
    int countdown = 99;

    protected Animation shakeAnimation;
    /**
     * Read from the launching intent's "userkey" extra in onCreate and sent unchanged as the
     * userkey parameter of the reset request; it is null when the extra is absent.
     */
    private String userKey;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the analytics session covers only the time
        // this screen is in front.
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
        setContentView(R.layout.activity_forget_password);
        userKey = getIntent().getStringExtra("userkey");
        initViews();
    }

    private void initViews() {
        // Loaded before any listener is attached, so a click can never reach a check while
        // shakeAnimation is still null.
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        setTitleText("密码找回");
        usernameEditText = (EditText) findViewById(R.id.update_password_activity_username);
        codeEditText = (EditText) findViewById(R.id.update_password_activity_code);
        passwordEditText = (EditText) findViewById(R.id.update_password_activity_passowrd);
        confirmPasswordEditText = (EditText) findViewById(R.id.update_password_activity_passowrd2);
        getCodeButton = (Button) findViewById(R.id.update_password_activity_getcode);
        getCodeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.update_password_activity_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_password_activity_getcode:
                requestSmsCode();
                break;
            case R.id.update_password_activity_submit:
                // Trimmed, so surrounding spaces neither count toward the 11-character rule nor
                // reach the server.
                String username = usernameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(context, R.string.toast_null_phone, Toast.LENGTH_SHORT).show();
                    usernameEditText.startAnimation(shakeAnimation);
                    return;
                }
                // Only the length is checked, not the characters: any 11 non-blank characters
                // pass, while 10 or 12 are rejected.
                if (username.length() != 11) {
                    Toast.makeText(context, R.string.toast_msg_phone_length, Toast.LENGTH_SHORT).show();
                    usernameEditText.startAnimation(shakeAnimation);
                    return;
                }
                String code = codeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils2.showToast(context,"验证码必须填写");
                    codeEditText.startAnimation(shakeAnimation);
                    return;
                }
                String password = passwordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(context, R.string.toast_null_pass, Toast.LENGTH_SHORT).show();
                    passwordEditText.startAnimation(shakeAnimation);
                    return;
                }
                // Both bounds are inclusive after trimming: 6 and 16 characters pass, while 5 or
                // 17 fail.
                if (password.length() < 6 || password.length() > 16) {
                    Toast.makeText(context, R.string.toast_error_pass_len, Toast.LENGTH_SHORT).show();
                    passwordEditText.startAnimation(shakeAnimation);
                    return;
                }
                String confirmPassword = confirmPasswordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPassword)) {
                    Toast.makeText(context, R.string.toast_null_pass, Toast.LENGTH_SHORT).show();
                    confirmPasswordEditText.startAnimation(shakeAnimation);
                    return;
                }
                // Reached only after both fields are non-empty and the first has a valid length,
                // so a mismatch here means two different non-empty strings.
                if (!password.equals(confirmPassword)) {
                    Toast.makeText(context, R.string.toast_error_pass2, Toast.LENGTH_SHORT).show();
                    confirmPasswordEditText.startAnimation(shakeAnimation);
                    return;
                }
                // Disabling the code button marks the screen as busy, which makes onKeyDown ask
                // for confirmation before leaving.
                if (getCodeButton.isEnabled()) {
                    getCodeButton.setEnabled(false);
                }
                // 修改密码接口
                AjaxParams params = new AjaxParams();
                params.put("phone", username);
                params.put("password", password);
                params.put("userkey", userKey);
                params.put("smscode", code);
                // Disabled before the post so that repeated taps cannot send several reset
                // requests while one is pending.
                submitButton.setEnabled(false);
                submitButton.setText("密码重置中,请稍后...");
                String url = "https://app.mall.example/index.php/rrg/phone/resetpwd";
                Log.e("", url);
                FinalHttp finalHttp = new FinalHttp();
                finalHttp.post(url, params, new ResetPasswordCallback(this));
                break;
        }
    }

    /**
     * Checks only the phone number, whereas registration also requires valid passwords before a
     * code can be requested.
     */
    private void requestSmsCode() {
        String username = usernameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(context, R.string.toast_null_phone, Toast.LENGTH_SHORT).show();
            usernameEditText.startAnimation(shakeAnimation);
            return;
        }
        if (username.length() != 11) {
            Toast.makeText(context, R.string.toast_msg_phone_length, Toast.LENGTH_SHORT).show();
            usernameEditText.startAnimation(shakeAnimation);
            return;
        }
        // Disabled before the request is sent, which blocks duplicate sends and also arms the
        // leave confirmation in onKeyDown.
        getCodeButton.setEnabled(false);
        AjaxParams params = new AjaxParams();
        // Sends type "2", where the registration screen sends "1" to the same endpoint; smstype is
        // "1" in both.
        params.put("type", "2");
        params.put("smstype", "1");
        params.put("phone", username);
        String url = "http://app.mall.example/index.php/rrg/sms/smssend";
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(url, params, new ResetSmsCodeCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!getCodeButton.isEnabled()) {
                // 是否退出
                new AlertDialog.Builder(context).setTitle("是否离开")
                        .setMessage("当前操作尚未完成,是否确定离开?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new LeaveDialogListener(this)).create()
                        .show();
                // Returns without calling super, so the default back handling for this key press
                // is skipped; the confirm button's LeaveDialogListener receives this activity.
                return false;
            }
        }
        // All other keys, and back while the code button is still enabled, keep the default
        // behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
