/*
 * Signs a merchant in with an account and password, and uses the mode extra to decide where to go
 * next. The btn tap and the keyboard's done action both call toLogin, which checks the fields
 * before sending them as a form map. When the request hands back data, it either sets result 23
 * (mode 1) or opens the merchant home, then closes. The register and forgot-password screens are
 * opened with request codes 17 and 18, and onActivityResult acts only when they return result code
 * 23.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.micromall.R;

import java.util.HashMap;

/**
 * 联盟商家登录
 */
public class BusinessLoginActivity extends BaseActivity {

    private Context context;
    private EditText editPhone;
    private EditText editPassword;
    /**
     * 1 when the caller wants a result instead of a jump to BusinessActivity; 0 when no extra is
     * given.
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
        setContentView(R.layout.activity_business_login);
        context = this;
        mode = getIntent().getIntExtra("mode", 0);
        initView();
        initData();
    }

    private void initView() {
        // A translucent status bar is requested from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.item0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 17: a result 23 from it opens the merchant home and ends this screen.
                startActivityForResult(new Intent(context,
                        BusinessRegisterActivity.class), 17);
            }
        });
        findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 18: a result 23 from it fills the fields with the returned phone and
                // password.
                startActivityForResult(new Intent(context,
                        BusinessForgetActivity.class), 18);
            }
        });

        editPhone = (EditText) findViewById(R.id.phone);
        editPassword = (EditText) findViewById(R.id.password);
        editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action logs in, but true is returned for every action, so the
                // editor's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    toLogin();
                }
                return true;
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
    }

    private void initData() {
    }

    private void toLogin() {
        // Both fields are trimmed. The first field that fails gets the error and focus, and no
        // request is sent.
        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            editPhone.setError("账号必须填写！");
            editPhone.requestFocus();
            return;
        }
        // Clearing the error after a pass removes one left from an earlier try.
        editPhone.setError(null);

        final String password = editPassword.getText().toString().trim();
        // For example, "12345" (five characters) is stopped here, and "123456" passes.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            editPassword.setError("密码长度6-16位！");
            editPassword.requestFocus();
            return;
        }
        editPassword.setError(null);

        HashMap<String, String> params = new HashMap<>();
        // The trimmed values go out under the keys user_name and password.
        params.put("user_name", phone);
        params.put("password", password);
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/login")
                .setMap(params).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                // Mode 1 sets result 23 with no extras, and any other mode opens BusinessActivity;
                // both then close this screen.
                if (1 == mode) {
                    setResult(23);
                } else {
                    Intent intent = new Intent(context, BusinessActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 23) {
            if (requestCode == 17) {
                startActivity(new Intent(context, BusinessActivity.class));
                finish();
            } else if (requestCode == 18) {
                // The returned values only fill the fields; the user still has to press login.
                String phone = data.getStringExtra("phone");
                String password = data.getStringExtra("password");
                editPhone.setText(phone);
                editPassword.setText(password);
            }
        }
    }
}
