/*
 * Shows the bound withdrawal card as a themed image with its number, loaded from the server when
 * the screen is created. Tapping the image opens BusinessAccountActivity in state 1, its read-only
 * view. The button opens it in state 2 for a new binding and waits for a result. Result 23 reloads
 * the card data, and server code 501000 sends the user to BusinessActivity instead.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.micromall.R;

import org.json.JSONObject;

public class BusinessAccountListActivity extends BaseActivity {

    private Context context;
    private ImageView image;
    private TextView text;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_account_list);

        context = this;
        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/customer/chgbank").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                try {
                    // Logs the raw response before parsing, so the payload can still be seen when
                    // a key is missing.
                    loge.e("银行卡信息__" + data);
                    JSONObject obj = new JSONObject(data);
                    ToolsImage.loaderTheme(context,
                            ToolsText.getText(obj.getString("bank_bgimg")), image);
                    text.setText(ToolsText.getText(obj.getString("bank_number")));
                } catch (Exception e) {
                    // A missing bank_bgimg or bank_number key stops the update and goes to the
                    // callback's error handler.
                    onJsonError(e);
                }
            }

            @Override
            public void onJsonOtherCode(int state, String msg) {
                // Only code 501000 is acted on. Other non-success codes leave the screen as it is.
                if (501000 == state) {
                    startActivity(new Intent(context, BusinessActivity.class));
                }
            }
        });
    }

    private void initView() {
        setTitleText("提现账户");

        image = (ImageView) findViewById(com.galsara.sdk.R.id.image);
        text = (TextView) findViewById(com.galsara.sdk.R.id.text);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BusinessAccountActivity.class);
                // Started without a result, because the read-only view cannot change the account.
                intent.putExtra("state", 1);
                startActivity(intent);
            }
        });

        View viewBtn = findViewById(R.id.btn);
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BusinessAccountActivity.class);
                intent.putExtra("state", 2);
                // Request code 18 pairs with the result 23 that BusinessAccountActivity sets after
                // a successful save.
                startActivityForResult(intent, 18);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18) {
            if (resultCode == 23) {
                // Re-requests the card so the image and number show the newly bound account.
                initData();
            }
        }
    }
}
