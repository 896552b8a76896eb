/*
 * Hosts the store's goods fragment in one frame and passes it the store id from the intent.
 */
package com.velnemex.mall;

import android.os.Bundle;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;

/**
 * 店铺的全部宝贝：extra "storeId"
 */
public class MallStoreAllActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_store_all);
        // An existing fragment is looked up first, so after a restore the one rebuilt by the
        // FragmentManager is reused instead of adding a second one.
        MallStoreAllFragment fragment = (MallStoreAllFragment) getSupportFragmentManager().findFragmentById(R.id.mall_store_all_frame);
        if (fragment == null) {
            fragment = new MallStoreAllFragment();
        }
        // The id is set on both new and reused fragments, so it always follows the current intent.
        fragment.setStoreId(getIntent().getStringExtra("storeId"));
        // Skips the add for a reused fragment that is already attached.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.mall_store_all_frame, fragment).commit();
        }
    }
}
