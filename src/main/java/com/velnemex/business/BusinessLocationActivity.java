/*
 * Keeps the chosen place in four string fields, filled either from the intent or from the location
 * callback, and read by the confirm button. The location service belongs to the application; this
 * screen adds its listener in onCreate and removes it in onDestroy. locate() starts the service
 * behind a progress dialog, which the callback closes. A good fix stops the service and replaces
 * all four fields, while a failed one keeps the earlier place and only shows a toast.
 */
package com.velnemex.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.DemoApplication;
import com.velnemex.all.wannoo.baidu.LocationService;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.micromall.R;

/**
 * The shop's place: starts from the place passed in, or finds the phone's place through the app's
 * location client, shows its address, and on 确定 returns it (result 23: mLongitude, mLatitude,
 * address, city).
 */
public class BusinessLocationActivity extends BaseActivity {

    private LocationService locationService;
    private TextView textAddress;
    /**
     * mCity is only filled by a fix, so when the place comes from the intent, the returned city is
     * null unless the user locates again.
     */
    private String mLongitude, mLatitude, mAddress, mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_location);
        setTitleText("店铺位置");

        textAddress = findViewById(R.id.location_address);
        mLongitude = getIntent().getStringExtra("mLongitude");
        mLatitude = getIntent().getStringExtra("mLatitude");
        mAddress = getIntent().getStringExtra("address");

        locationService = ((DemoApplication) getApplication()).getLocationService();
        // The listener is registered before any locate() call below, so the first fix reaches this
        // screen.
        locationService.registerListener(mListener);
        // The service is set to its default option before it is started.
        locationService.setLocationOption(locationService.getDefaultOption());

        findViewById(R.id.location_locate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });
        findViewById(R.id.location_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both coordinates must be present. mAddress and mCity may still be null, and they
                // are returned as they are.
                if (TextUtils.isEmpty(mLongitude) || TextUtils.isEmpty(mLatitude)) {
                    ToolsToast.showToast("未找到店铺位置，请重新定位");
                    return;
                }
                setResult(23, new Intent().putExtra("mLongitude", mLongitude).putExtra("mLatitude", mLatitude)
                        .putExtra("address", mAddress).putExtra("city", mCity));
                finish();
            }
        });

        // Without a place passed in, the phone's place is looked for at once.
        if (TextUtils.isEmpty(mLongitude) || TextUtils.isEmpty(mLatitude)) {
            locate();
        } else {
            showPlace();
        }
    }

    private void locate() {
        // The progress dialog is closed by progressCancel at the top of the callback, whatever the
        // outcome.
        progressShow("定位中…", true);
        locationService.start();
    }

    private void showPlace() {
        // Without an address the coordinates are shown instead, for example "116.4, 39.9".
        textAddress.setText(TextUtils.isEmpty(mAddress) ? mLongitude + ", " + mLatitude : mAddress);
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            progressCancel();
            // A null location and the three error types count as failure. The old values stay, and
            // the service is not stopped on this path.
            if (location == null || location.getLocType() == BDLocation.TypeServerError
                    || location.getLocType() == BDLocation.TypeNetWorkException
                    || location.getLocType() == BDLocation.TypeCriteriaException) {
                ToolsToast.showToast("定位失败！请检查是否开启定位服务及位置权限");
                return;
            }
            // One fix is the place: later updates would move it under the user's eyes.
            locationService.stop();
            // The doubles are stored as strings, for example 39.9 becomes "39.9", the same form
            // this screen reads from and returns in its extras.
            mLongitude = String.valueOf(location.getLongitude());
            mLatitude = String.valueOf(location.getLatitude());
            mAddress = location.getAddrStr();
            mCity = location.getCity();
            showPlace();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationService.unregisterListener(mListener);
        locationService.stop();
    }
}
