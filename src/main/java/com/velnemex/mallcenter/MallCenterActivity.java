/*
 * Hosts the mall center screen: it sets a layout holding a fragment container and places a new
 * MallCenterFragment in it. The activity itself only reports resume and pause to analytics.
 */
package com.velnemex.mallcenter;

import android.os.Bundle;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsFragment;

public class MallCenterActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_center);

        // The fragment is added on every onCreate, including re-creation after a configuration
        // change.
        ToolsFragment.addFragment(this, new MallCenterFragment(), R.id.mall_center_fragment);

    }
}
