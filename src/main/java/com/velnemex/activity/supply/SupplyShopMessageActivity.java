/*
 * Shows a company-info screen with three tabs, each a static fragment. onCreate builds all three
 * fragments once and adds the first one to the container. Tab clicks then replace the container's
 * content with the kept instance, so switching back reuses the same fragment object instead of
 * making a new one.
 */
package com.velnemex.activity.supply;

import android.os.Bundle;
import android.view.View;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;

public class SupplyShopMessageActivity extends BaseActivity implements View.OnClickListener {

    private SupplyShopMessage0Fragment ss0;
    private SupplyShopMessage1Fragment ss1;
    private SupplyShopMessage2Fragment ss2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_shop_message);
        titleText("公司信息");

        findViewById(R.id.supply_shop_message_radio0).setOnClickListener(this);
        findViewById(R.id.supply_shop_message_radio1).setOnClickListener(this);
        findViewById(R.id.supply_shop_message_radio2).setOnClickListener(this);

        // Created up front so every tab click can reuse them; the first is attached with add
        // because the container starts empty.
        ss0 = new SupplyShopMessage0Fragment();
        ss1 = new SupplyShopMessage1Fragment();
        ss2 = new SupplyShopMessage2Fragment();
        getSupportFragmentManager().beginTransaction().add(R.id.supply_shop_message_container, ss0).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.supply_shop_message_radio0:
                // replace removes whichever fragment is shown, and commit schedules the change
                // rather than running it at once.
                getSupportFragmentManager().beginTransaction().replace(R.id.supply_shop_message_container, ss0).commit();
                break;
            case R.id.supply_shop_message_radio1:
                getSupportFragmentManager().beginTransaction().replace(R.id.supply_shop_message_container, ss1).commit();
                break;
            case R.id.supply_shop_message_radio2:
                getSupportFragmentManager().beginTransaction().replace(R.id.supply_shop_message_container, ss2).commit();
                break;
        }
    }
}
