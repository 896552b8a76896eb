/*
 * Collects a name and ID number, requires both to be non-empty after trimming, and saves them
 * through the payment SDK's user-save call. On success it opens FlmManualRealAuthSecondActivity,
 * forwarding the "flag" extra this screen was started with. manualRealAuth_one takes a View, the
 * signature used by layout onClick attributes.
 */
package com.velnemex.fulinm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnemex.activity.BaseActivity;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.micromall.R;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.SdkUserSave;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.excute.respose.Key;

public class FlmManualRealAuthOneActivity extends BaseActivity {

    private EditText mEditName;
    private EditText mEditIdNum;

    /**
     * Value of the incoming "flag" extra, null if none was sent; forwarded unchanged to the next
     * screen.
     */
    private String mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flm_manual_real_auth);

        mFlag = getIntent().getStringExtra("flag");
        setTitleText("完善用户信息");

        // 初始化视图
        initView();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        mEditName = (EditText) findViewById(R.id.edit_name);
        mEditIdNum = (EditText) findViewById(R.id.edit_identity_num);
    }


    public void manualRealAuth_one(View view) {

        // Trimming means input made only of spaces counts as empty and is rejected with a toast
        // before any SDK call; the name is checked before the ID number.
        String name = mEditName.getText().toString().trim();
        String identityNum = mEditIdNum.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToolsToast.showToast(this, "请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(identityNum)) {
            ToolsToast.showToast(this, "请输入身份证号");
            return;
        }


        // On success a toast is shown and the next screen opens, and this screen is not finished,
        // so it stays on the back stack. On failure the toast shows the SDK's code and the user
        // can edit and retry.
        PaySDK.net(SdkUserSave.class)
                .realName(name)
                .idCard(identityNum)
                .excute(this, new ExcuteListener() {
                    @Override
                    public void onNext(TAG tag, final Key key) {
                        ShowUtils.showToast("用户信息保存成功！");
                        startActivity(new Intent(FlmManualRealAuthOneActivity.this, FlmManualRealAuthSecondActivity.class).putExtra("flag", mFlag));
                    }

                    @Override
                    public void onError(TAG tag, String code, String msg) {
                        ShowUtils.showToast("用户信息保存失败:" + code);
                    }
                });
    }
}
