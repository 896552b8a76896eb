/*
 * Shows the merchant's payment QR code. It uses a codeUrl passed in the intent, or else fetches
 * the URL from the server, hands it back to the caller as the result and draws it. Error code
 * 401014 opens a dialog that leads to BusinessActivity, and every other code goes to the default
 * handling. The screen also shows an icon chosen by user group, links to the order list and saves
 * its layout as an image.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.tools.SkipResult;
import com.wsm.view.EncodingHandler;

import org.json.JSONObject;

public class BusinessPayActivity extends BaseActivity {

    private Context context;
    private ImageView image;
    private View layout;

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
        setContentView(R.layout.activity_business_pay);
        context = this;
        initView();

        // A caller that already holds the URL passes it here, which skips the request completely.
        final String codeUrl = getIntent().getStringExtra("codeUrl");
        if (TextUtils.isEmpty(codeUrl)) {
            initData();
        } else {
            setImageCode(codeUrl);
        }
    }

    private void initData() {
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/customer_qrcode")
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onJsonData(String data, String msg) {
                        try {
                            final JSONObject json = new JSONObject(data);
                            final String url = ToolsText.getText(json.optString("url"));
                            // The result is set before encoding, so the caller still receives the
                            // URL when QR generation fails.
                            setResult(SkipResult.SUCCESS, new Intent().putExtra("codeUrl", url));
                            setImageCode(url);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    @Override
                    public void onJsonOtherCode(int code, String msg) {
                        // Only this code gets the application dialog. Its button opens
                        // BusinessActivity and leaves this screen open.
                        if (401014 == code) {
                            final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                            builder.setMessage("本功能限实体商家使用，需通过审核才可开通使用，此收款宝为永久收款二维码，商户可保存二维码进行打印，摆放门店内进行收款。");
                            builder.setBtn1("马上申请", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(context, BusinessActivity.class));
                                }
                            });
                            builder.show();
                        } else {
                            super.onJsonOtherCode(code, msg);
                        }
                    }
                });
    }

    /**
     * Encodes the URL as an 800-sized QR bitmap. On a WriterException only a toast appears and the
     * image view keeps whatever it showed before.
     */
    private void setImageCode(String url) {
        try {
            final Bitmap bitmap = EncodingHandler.createQRCodeNoPading(url, 800);
            image.setImageBitmap(bitmap);
        } catch (WriterException e) {
            ToolsToast.showToast("二维码生成失败");
        }
    }

    private void initView() {
        this.findViewById(R.id.order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, BusinessOrderActivity.class));
            }
        });

        final ImageView state = (ImageView) this.findViewById(R.id.state);
        final int userGroup = ToolsUser.getUserGroup();
        // Group 3 maps to grade3, group 2 to grade2 and group 1 to the circle icon. Any other
        // value, such as 0 or 4, falls through to grade1.
        state.setImageResource(
                3 == userGroup ? R.drawable.business_pay_grade3 : (
                        2 == userGroup ? R.drawable.business_pay_grade2 : (
                                1 == userGroup ? com.example.kotilnbase.R.drawable.ic_image_circle : R.drawable.business_pay_grade1
                        )
                )
        );

        layout = findViewById(com.example.kotilnbase.R.id.layout);
        image = (ImageView) findViewById(R.id.code);

        final View btnSave = findViewById(R.id.btn);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save button is hidden before saveView is called on layout, and nothing here
                // makes it visible again.
                btnSave.setVisibility(View.INVISIBLE);
                ToolsImage.saveView(context, layout);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the exit transition animation.
        overridePendingTransition(0, 0);
    }
}
