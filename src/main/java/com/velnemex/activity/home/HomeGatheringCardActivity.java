/*
 * Shows a fixed layout, reads the "orderid" extra from the launching intent into orderId, and
 * reports each resume and pause to Umeng analytics so that the time spent on this screen is
 * counted.
 */
package com.velnemex.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class HomeGatheringCardActivity extends Activity {

    private Context context;

    private String orderId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2130968635);

        context = this;

        orderId = getIntent().getStringExtra("orderid");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
