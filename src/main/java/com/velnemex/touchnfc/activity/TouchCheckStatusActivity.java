/*
 * Looks up a merchant's status on start and forwards to the matching next screen. onCreate reads
 * the "SdkTagID" extra and at once sends it as out_merchant_no. The callback parses
 * InfoCheckUserSign and switches on its status string. "00" and "01" pass the returned merchant
 * number onward, "02" passes the original tag id instead, and any other status goes to the same
 * photo upload screen as "01". finish is never called, so this screen stays in the back stack
 * after forwarding.
 */
package com.velnemex.touchnfc.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallbackTouch;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.touchnfc.info.sign.InfoCheckUserSign;

import java.util.HashMap;

public class TouchCheckStatusActivity extends BaseActivity {

    private TouchCheckStatusActivity mActivity;
    /**
     * Set from the launching intent before the request is sent, and reused for the "02" route.
     */
    private String mSdk_tagid; // 商户号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_touch_check_status);

        mActivity = this;

        mSdk_tagid = getIntent().getStringExtra("SdkTagID");

        initCheckData();
    }

    private void initCheckData() {
        String urlCheck = "http://nfc-api.example:8080/api/Merchant/Status";
        HashMap<String, String> map = new HashMap<>();
        map.put("out_merchant_no", mSdk_tagid);
        new ToolsHttp(context, urlCheck).setMap(map).startTouch(new ToolsHttpCallbackTouch() {
            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                InfoCheckUserSign infoCheckUserSign = new Gson().fromJson(data, InfoCheckUserSign.class);
                String status = infoCheckUserSign.getStatus();
                final String merchant_no = infoCheckUserSign.getMerchant_no();
                infoCheckUserSign.getCert_msg();
                switch (status) {
                    case "00":
                        startActivity(new Intent(mActivity, TouchChooseShopsActivity.class).putExtra("merchant_no", merchant_no));
                        break;
                    case "01":
                        startActivity(new Intent(mActivity, TouchUploadPhotoActivity.class).putExtra("merchant_no", merchant_no));
                        break;
                    case "02":
                        // The "02" route carries the tag id under "SdkTagID" rather than a
                        // merchant number.
                        startActivity(new Intent(mActivity, TouchMerchantsOpenActivity.class).putExtra("SdkTagID", mSdk_tagid));
                        break;
                    default:
                        startActivity(new Intent(mActivity, TouchUploadPhotoActivity.class).putExtra("merchant_no", merchant_no));
                        break;
                }

            }
        });
    }
}
