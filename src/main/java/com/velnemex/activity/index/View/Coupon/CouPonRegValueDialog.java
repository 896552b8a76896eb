/*
 * Second step of the coupon flow: shows the "coupon_value" forwarded by CouPonRegDialog in a
 * full-screen, centred dialog-style activity. The close image finishes it. Create must run first
 * so the value exists when CreateView sets the text.
 */
package com.velnemex.activity.index.View.Coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.micromall.R;

public class CouPonRegValueDialog extends BaseActivity {

    private TextView couponInvite;
    private String coupon_value;
    private Context context;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_coupon_reg_value);
        Create();
        CreateView();
        CreateDialog();
    }

    private void Create() {
        context = this;
        Intent intent = getIntent();
        // Same key that CouPonRegDialog puts on its intent.
        coupon_value = intent.getStringExtra("coupon_value");
    }

    private void CreateView() {
        couponInvite = (TextView) findViewById(R.id.text_coupon_invite);
        findViewById(R.id.image_dialog3_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set after the close listener; the order between the two does not matter.
        couponInvite.setText(coupon_value);
    }

    private void CreateDialog() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }
}
