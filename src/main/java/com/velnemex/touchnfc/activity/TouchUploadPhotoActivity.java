/*
 * Lets the merchant fill four picture slots, then posts all four addresses with the merchant
 * number to the merchant-open port. Each slot is tied by index across IMAGE_IDS, KEYS and NAMES.
 * Tapping a slot stores its index in mSlot and opens the upload screen, and the returned picture
 * is written back at that index. next checks the slots in order and stops at the first empty one.
 * After a successful reply it opens TouchChooseShopsActivity with the same merchant number and
 * closes itself.
 */
package com.velnemex.touchnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.ToolsHttpCallbackTouch;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.micromall.R;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.tools.ToolsImage;
import com.velnemex.touchnfc.port.PortTouch;
import com.velnemex.user.upload.InfoUpload;
import com.velnemex.user.upload.WannooUploadHelper;

import java.util.HashMap;

/**
 * 上传照片: the settled merchant's (extra merchant_no) ID card, bank card and shop photos; they open
 * the merchant (Merchant/Open), then its shops are chosen.
 */
public class TouchUploadPhotoActivity extends BaseActivity {

    /**
     * The three arrays must keep the same length and order, because index i of each describes the
     * same slot.
     */
    private static final int[] IMAGE_IDS = {R.id.img_idcard_front, R.id.img_idcard_back, R.id.img_bankcard, R.id.img_shop};
    private static final String[] KEYS = {"idcard_front", "idcard_back", "bankcard", "shop_photo"};
    private static final String[] NAMES = {"身份证正面", "身份证反面", "银行卡", "门头照"};

    /**
     * One uploaded address per slot, null until that slot's upload comes back.
     */
    private final String[] mUrls = new String[KEYS.length];
    /**
     * There is one pending target, so a returning upload always lands in the slot tapped most
     * recently.
     */
    private int mSlot;
    private String mMno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_upload_photo);
        mMno = getIntent().getStringExtra("merchant_no");
        setTitleText("上传照片");
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            final int slot = i;
            findViewById(IMAGE_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSlot = slot;
                    WannooUploadHelper.toUpload(TouchUploadPhotoActivity.this);
                }
            });
        }
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next() {
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_no", mMno);
        for (int i = 0; i < KEYS.length; i++) {
            if (TextUtils.isEmpty(mUrls[i])) {
                // Example: slots 0 and 1 filled and slot 2 empty gives a toast asking for
                // NAMES[2], and no request is sent.
                ToolsToast.showToast(this, "请上传" + NAMES[i]);
                return;
            }
            map.put(KEYS[i], mUrls[i]);
        }
        new ToolsHttp(context, PortTouch.MERCHANT_OPEN)
                .setMap(map)
                .startTouch(new ToolsHttpCallbackTouch() {
                    @Override
                    public void onJsonData(String jsonStr, String hintStr) {
                        super.onJsonData(jsonStr, hintStr);
                        startActivity(new Intent(TouchUploadPhotoActivity.this, TouchChooseShopsActivity.class)
                                .putExtra("merchant_no", mMno));
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getUploadData returns null for other requests and for cancels, so those leave every slot
        // untouched.
        InfoUpload info = WannooUploadHelper.getUploadData(requestCode, resultCode, data);
        if (info != null) {
            mUrls[mSlot] = info.getImage_url();
            // Replaces the slot's image with a preview of the uploaded picture.
            ToolsImage.loader(this, info.getImage_url(), (ImageView) findViewById(IMAGE_IDS[mSlot]));
        }
    }
}
