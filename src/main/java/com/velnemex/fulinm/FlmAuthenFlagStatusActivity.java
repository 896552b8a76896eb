/*
 * Shows the real-name status page. When it is opened with flag "auth", back opens FlmIndexActivity
 * and closes this screen; otherwise back behaves normally.
 */
package com.velnemex.fulinm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;

public class FlmAuthenFlagStatusActivity  extends BaseActivity {
    private String mFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_authen_flag_status);
        mFlag = getIntent().getStringExtra("flag");
        setTitleText("实名认证");
    }


    @Override
    public void onBackPressed() {
        // TextUtils.equals returns false for a null flag, so an intent without the extra keeps the
        // default back behaviour.
        if (TextUtils.equals("auth",mFlag)){
            startActivity(new Intent(this,FlmIndexActivity.class));
            finish();
        }else {
            super.onBackPressed();
        }

    }
}
