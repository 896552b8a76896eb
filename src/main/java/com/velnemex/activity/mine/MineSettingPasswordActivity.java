/*
 * Changes either the login password or the withdrawal password, chosen by the "mode" extra (1 for
 * withdrawal, otherwise login). The login form reads three EditText fields and validates them in
 * btnPassword. The withdrawal form hides that layout and collects the old and new passwords
 * through two DialogPassword prompts into strPsd and strPsd1, which btnPayPassword validates. Both
 * paths end in toHttp, which posts password and newpwd to an endpoint for that mode and, on a
 * reply, returns result 23 and finishes. A result 23 from the forgot-password screen is passed on
 * the same way.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.micromall.R;
import com.velnemex.user.RegisterActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MineSettingPasswordActivity extends BaseActivity {
    private Context context;
    /**
     * Assigned only on the login-password path, so they stay null when mode is 1.
     */
    private EditText editPsd, editPsd1, editPsd2;
    private int mode;
    /**
     * Old and new withdrawal passwords from the dialogs; each stays null until its dialog reports
     * back.
     */
    private String strPsd,strPsd1;
    /**
     * Used only in mode 1; each shows asterisks once its password is captured.
     */
    private TextView textPsd,textPsd1;

    @Override
    protected void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_mine_setting_password);
        context = this;
        // Defaults to 0, the login-password form, when the extra is absent.
        mode = getIntent().getIntExtra("mode", 0);
        setTitleText(0==mode?"修改登录密码":"修改提现密码");
        if (1 == mode){
            findViewById(com.example.kotilnbase.R.id.layout).setVisibility(View.GONE);
            findViewById(R.id.layout1).setVisibility(View.VISIBLE);
            findViewById(R.id.hint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApproveManage.toApprove(context);
                }
            });
            textPsd = (TextView) findViewById(R.id.pay);
            textPsd1 = (TextView) findViewById(R.id.pay1);
            textPsd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dialog type 0 captures the old password; only strPsd holds the real value,
                    // and the label shows a mask.
                    new DialogPassword(context,0).setOnPasswordListener(new DialogPassword.PasswordBack() {
                        @Override
                        public void passwordBack(String password) {
                            strPsd = password;
                            textPsd.setText("******");
                        }
                    });
                }
            });
            textPsd1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    new DialogPassword(context,1).setOnPasswordListener(new DialogPassword.PasswordBack() {
                        @Override
                        public void passwordBack(String password) {
                            // A new password equal to the old one is rejected before storing, so
                            // strPsd1 keeps its previous value.
                            if (TextUtils.equals(strPsd,password)){
                                Snackbar.make(v,"新密码不能和旧密码一样",Snackbar.LENGTH_SHORT).show();
                            }else {
                                strPsd1 = password;
                                textPsd1.setText("******");
                                // Submits on its own once both values exist; if the new password
                                // is entered before the old one, nothing is sent until the button
                                // is pressed.
                                if(!TextUtils.isEmpty(strPsd)){
                                    btnPayPassword();
                                }
                            }
                        }
                    });
                }
            });
            findViewById(R.id.forget).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    // Request code 12 is matched in onActivityResult, which finishes this screen
                    // with result 23 when that screen returns 23.
                    MineSettingPasswordActivity.this.startActivityForResult(intent, 12);
                }
            });
        }else {
            editPsd = (EditText) findViewById(R.id.password);
            editPsd1 = (EditText) findViewById(R.id.password1);
            editPsd2 = (EditText) findViewById(R.id.password2);
            editPsd2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Any editor action on the last field submits, and returning true consumes the
                    // event.
                    btnPassword();

                    return true;
                }
            });
        }
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches by mode with the same rule as the setup above, since only one set of
                // inputs was initialised.
                if (mode == 1){
                    btnPayPassword();
                }else {
                    btnPassword();
                }
            }
        });
    }

    /**
     * 修改登陆密码
     */
    private void btnPassword() {
        String password = editPsd.getText().toString().trim();
        // Checks run in field order and stop at the first failure, focusing that field: old empty,
        // new empty, new equal to old, confirmation empty or different.
        if (TextUtils.isEmpty(password)) {
            editPsd.setError("旧密码必须填写");
            editPsd.requestFocus();
            return;
        }
        editPsd2.setError(null);

        String password1 = editPsd1.getText().toString().trim();
        if (TextUtils.isEmpty(password1)) {
            editPsd1.setError("新密码必须填写");
            editPsd1.requestFocus();
            return;
        }
        // Compared after trimming, so an old "abc123" and a new " abc123 " both become "abc123"
        // and stop here with the error on the new field.
        if (TextUtils.equals(password, password1)) {
            editPsd1.setError("新密码不能和旧密码一样");
            editPsd1.requestFocus();
            return;
        }
        editPsd1.setError(null);

        String password2 = editPsd2.getText().toString().trim();
        // An empty confirmation fails as a mismatch too, since the new password is already known
        // to be non-empty here.
        if (TextUtils.isEmpty(password2) || !TextUtils.equals(password1, password2)) {
            editPsd2.setError("两次输入的密码必须一致");
            editPsd2.requestFocus();
            return;
        }
        editPsd2.setError(null);

        toHttp(password, password1,"https://app.mall.example/index.php/rrg/setting/pwd");
    }

    /**
     * 修改支付密码
     */
    private void btnPayPassword() {
        // Same rules as btnPassword without a confirmation field; errors appear as snackbars
        // anchored on the related label.
        if (TextUtils.isEmpty(strPsd)) {
            Snackbar.make(textPsd,"必须输入旧密码",Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(strPsd1)) {
            Snackbar.make(textPsd1,"必须输入新密码",Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.equals(strPsd, strPsd1)) {
            Snackbar.make(textPsd1,"新密码不能和旧密码一样",Snackbar.LENGTH_SHORT).show();
            return;
        }
        toHttp(strPsd, strPsd1,"https://app.mall.example/index.php/rrg/setting/paypwd");
    }

    /**
     * The parameters shadow the fields of the same names; both modes send the same two keys and
     * differ only in url.
     */
    private void toHttp(String strPsd, String strPsd1, String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("password", strPsd);
        map.put("newpwd", strPsd1);
        new ToolsHttp(
                context,
                url
        ).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                // The reply body is not read; reaching this callback is treated as success.
                try{
                    // Result 23 tells the caller that the password changed.
                    setResult(23);
                    finish();
                }catch (Exception e){
                    onJsonError(e);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the forgot-password screen is started with request code 12 from here.
        if (23 == resultCode && 12 == requestCode){
            setResult(23);
            finish();
        }
    }
}
