/*
 * Screen shown after a successful payment. It reads the title, salesSlip and signBitmap extras of
 * its launching intent into a SuccessView and adds a "保 存" action wired to SaveClickListener. The
 * back key always returns RALRIFEN_PAY_SUCCESS_CODE with a success message.
 */
package com.ralrifen.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrifen.pay.act.view.SuccessView;

/**
 * 支付成功后的页面显示
 */
public class SuccessActivity extends Activity{
    SuccessView uiSuccessAct;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title=getIntent().getStringExtra("title");
        // This is null when the extra is absent, and the cast throws if another Serializable type
        // is stored under that key.
        SalesSlipModel slip= (SalesSlipModel) getIntent().getSerializableExtra("salesSlip");
        byte[] userSign=getIntent().getByteArrayExtra("signBitmap");
        uiSuccessAct=new SuccessView(this);
        uiSuccessAct.setTitle(title);
        uiSuccessAct.setSlip(slip,userSign);
        // Sets the spacing of the slip to 8.
        uiSuccessAct.setSlipSpacing(8);
        uiSuccessAct.setButtonVisible(true);
        setContentView(uiSuccessAct);
        TextView btnSecond=new TextView(this);
        btnSecond.setText("保 存");
        uiSuccessAct.addActions(new View[]{btnSecond});
        // The listener gets this activity so that the save action can work against it.
        btnSecond.setOnClickListener(new SaveClickListener(this));
    }
    private String mindStr="须知:当你不使用该页面时，请保留相应的支付凭证。";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports success no matter what the slip contains, because reaching this screen
        // already means the payment went through.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent();
            intent.putExtra("RalriFenResult","支付成功");
            this.setResult(RalriFen.RALRIFEN_PAY_SUCCESS_CODE,intent);
            finish();
        }
        return false;
    }

}
