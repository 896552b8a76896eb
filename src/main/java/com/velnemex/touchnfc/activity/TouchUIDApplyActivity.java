/*
 * Shows the remark extra as HTML help text above a UID field. On submit it posts the entered UID
 * to the shop-NFC port together with the merchant number and shop code from the starting intent.
 * Those extras are read again at submit time rather than stored. On a successful reply it toasts
 * the server's hint and closes without setting a result.
 */
package com.velnemex.touchnfc.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.ToolsHttpCallbackTouch;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.micromall.R;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.touchnfc.port.PortTouch;

import java.util.HashMap;

/**
 * 申请UID: binds the UID of an NFC sticker to the chosen shop (extras merchant_no, code, and the
 * help text remark) through Shop/ShopNfc.
 */
public class TouchUIDApplyActivity extends BaseActivity {

    private EditText mEditUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_uid_apply);
        setTitleText("申请UID");
        String remark = getIntent().getStringExtra("remark");
        ((TextView) findViewById(R.id.tv_remark)).setText(Html.fromHtml(TextUtils.isEmpty(remark) ? "" : remark));
        mEditUid = findViewById(R.id.edit_uid);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    private void apply() {
        // Trimmed; an empty or spaces-only UID blocks the request with a toast.
        String uid = mEditUid.getText().toString().trim();
        if (TextUtils.isEmpty(uid)) {
            ToolsToast.showToast(this, "请输入UID");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_no", getIntent().getStringExtra("merchant_no"));
        // The extra named code is sent under the field name shop_code.
        map.put("shop_code", getIntent().getStringExtra("code"));
        map.put("uid", uid);
        new ToolsHttp(context, PortTouch.SHOP_NFC)
                .setMap(map)
                .startTouch(new ToolsHttpCallbackTouch() {
                    @Override
                    public void onJsonData(String jsonStr, String hintStr) {
                        super.onJsonData(jsonStr, hintStr);
                        ToolsToast.showToast(TouchUIDApplyActivity.this, hintStr);
                        finish();
                    }
                });
    }
}
