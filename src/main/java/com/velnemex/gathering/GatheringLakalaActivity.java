/*
 * Entry screen for Lakala payments: a single button opens GatheringLakalaCbcActivity with request
 * code 18. When that screen comes back with RESULT_OK, this one reports result 23 to its own
 * caller and closes.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

/**
 * 拉卡拉
 */
public class GatheringLakalaActivity extends BaseActivity {
    private Context context;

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
        this.setContentView(R.layout.activity_gathering_lakala);

        this.context = this;
        this.initView();
    }

    private void initView() {
        this.setTitleText("拉卡拉收款");

        this.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code 18 must match the check in onActivityResult, or the result is
                // ignored.
                startActivityForResult(new Intent(context, GatheringLakalaCbcActivity.class), 18);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (18 == requestCode) {
            // A cancel or any other result keeps the user on this screen so they can try again.
            if (RESULT_OK == resultCode) {
                this.setResult(23);
                this.finish();
            }
        }
    }
}
