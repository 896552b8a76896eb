/*
 * Collects a shop name and a region, then posts them with the merchant number to the shop-add
 * port. The region comes from TouchRegionActivity, opened for result with request 9939. It is
 * accepted only when that screen returns SkipResult.SUCCESS with an ExtraRegion under wannooData.
 * addShop checks the name first, then the region, and stops with a toast at the first one missing.
 * On a successful reply it shows the server's hint, returns SkipResult.SUCCESS to its caller and
 * closes.
 */
package com.velnemex.touchnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.ToolsHttpCallbackTouch;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.info.extra.ExtraRegion;
import com.velnemex.micromall.R;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.tools.SkipResult;
import com.velnemex.touchnfc.port.PortTouch;

import java.util.HashMap;

/**
 * 添加商铺: a shop of the merchant (extra merchant_no), its name and region (Shop/AddShop); the shop
 * list reloads when it returns.
 */
public class TouchAddShopsActivity extends BaseActivity {

    private EditText mEditShopName;
    private TextView mTvCity;
    /**
     * Null until a region has been picked; addShop refuses to post while it is null.
     */
    private ExtraRegion mRegion;
    /**
     * Read once from the starting intent and sent unchanged. It is null if the extra was not
     * passed.
     */
    private String mMno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_add_shops);
        mMno = getIntent().getStringExtra("merchant_no");
        setTitleText("添加商铺");
        mEditShopName = findViewById(R.id.edit_shop_name);
        mTvCity = findViewById(R.id.tv_city);
        findViewById(R.id.ln_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(TouchAddShopsActivity.this, TouchRegionActivity.class), 9939);
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShop();
            }
        });
    }

    private void addShop() {
        // Trimmed, so a name made only of spaces counts as empty.
        String shopName = mEditShopName.getText().toString().trim();
        if (TextUtils.isEmpty(shopName)) {
            ToolsToast.showToast(this, "请输入商铺名称");
            return;
        }
        if (mRegion == null) {
            ToolsToast.showToast(this, "请选择商铺所在地区");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_no", mMno);
        map.put("shop_name", shopName);
        // The region is sent as three separate fields; its area name goes under district.
        map.put("province", mRegion.getProvinceName());
        map.put("city", mRegion.getCityName());
        map.put("district", mRegion.getAreaName());
        new ToolsHttp(context, PortTouch.SHOP_ADD)
                .setMap(map)
                .startTouch(new ToolsHttpCallbackTouch() {
                    @Override
                    public void onJsonData(String jsonStr, String hintStr) {
                        super.onJsonData(jsonStr, hintStr);
                        ToolsToast.showToast(TouchAddShopsActivity.this, hintStr);
                        // Tells the calling screen that a shop was added.
                        setResult(SkipResult.SUCCESS);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, leaves the earlier region in place.
        if (9939 == requestCode && SkipResult.SUCCESS == resultCode) {
            mRegion = data.getParcelableExtra("wannooData");
            // The three names are joined with no separator between them.
            mTvCity.setText(mRegion.getProvinceName() + mRegion.getCityName() + mRegion.getAreaName());
        }
    }
}
