/*
 * Shows the account settings menu and opens one screen per tapped row, pairing each row id in
 * ITEMS with the activity at the same index in SCREENS.
 */
package com.velnemex.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnemex.all.BaseActivity;
import com.velnemex.micromall.R;

/**
 * 我的账户: the shop's settings, each row opens its screen (店招首图, 门店展示, 店铺预览, 证件认证, 实体认证).
 */
public class BusinessSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row ids and target screens are matched by index, so both arrays must keep the same length
     * and order; adding a row means adding to both.
     */
    private static final int[] ITEMS = {R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4};
    private static final Class<?>[] SCREENS = {BusinessBannerActivity.class, BusinessDisplayActivity.class,
            BusinessPreviewActivity.class, BusinessCredentialsActivity.class, BusinessEntityActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_setting);
        setTitleText("我的账户");
        for (int id : ITEMS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i] == v.getId()) {
                startActivity(new Intent(this, SCREENS[i]));
            }
        }
    }
}
