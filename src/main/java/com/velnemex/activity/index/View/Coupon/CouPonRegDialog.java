/*
 * First step of the coupon flow. Tapping the coupon view opens CouPonRegValueDialog with the same
 * "coupon_value" extra, then finishes this activity. This screen never displays the value; it only
 * forwards it.
 */
package com.velnemex.activity.index.View.Coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velnemex.all.BaseActivity;
import com.velnemex.micromall.R;

public class CouPonRegDialog extends BaseActivity {

    private String coupon_value;
    private Context context;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_coupon_reg);
        Create();
        CreateView();
        CreateDialog();
    }

    private void Create() {
        context = this;
        Intent intent = getIntent();
        // Read only to pass on to the next dialog.
        coupon_value = intent.getStringExtra("coupon_value");
    }

    private void CreateView() {
        findViewById(R.id.view_coupon_res).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CouPonRegValueDialog.class);
                intent.putExtra("coupon_value", coupon_value);
                startActivity(intent);
                // Finishing here removes this dialog from the back stack, so pressing back from
                // the value dialog does not return to it.
                finish();
            }
        });
    }

    private void CreateDialog() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }
}
