/*
 * Shows a full-screen activity as a dialog that displays the coupon value passed in the
 * "coupon_value" extra. The close image finishes it. onCreate reads the extra before building
 * views, because CreateView writes that value into the text.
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

public class CouPonInviteDialog extends BaseActivity {

    private TextView couponInvite;
    private String coupon_value;
    private Context context;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_cou_pon_invite);
        // Must run before CreateView, which reads coupon_value.
        Create();
        CreateView();
        CreateDialog();
    }

    private void Create() {
        context = this;
        Intent intent = getIntent();
        coupon_value = intent.getStringExtra("coupon_value");
    }

    private void CreateView() {
        couponInvite = (TextView) findViewById(R.id.text_coupon_invite);
        // Concatenating with "" turns a missing extra into the text "null".
        couponInvite.setText("" + coupon_value);
        findViewById(R.id.image_dialog3_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void CreateDialog() {
        Window window = getWindow();
        // Stretches the window over the whole screen and centres its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }
}
