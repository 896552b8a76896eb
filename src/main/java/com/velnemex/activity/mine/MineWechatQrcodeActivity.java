/*
 * Shows a QR code image in one of two modes chosen by intent extras. With a non-empty "userId" it
 * hides the upload button and fetches that user's code URL from the server. Otherwise it loads the
 * URL passed as "editStr" and lets the user upload a new image. An upload that returns result 23
 * is saved to the profile by submit, which then shows the new image and reports its URL to the
 * caller with result 23.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.micromall.R;

import java.util.HashMap;

import org.json.JSONObject;

public class MineWechatQrcodeActivity extends BaseActivity {
    private ImageView image;
    private Context context;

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

        setContentView(R.layout.activity_mine_wechat_qrcode);

        context = this;

        initView();
    }

    private void initView() {
        this.setTitleText("微信二维码");
        image = (ImageView) findViewById(com.galsara.sdk.R.id.image);
        Intent intent = getIntent();
        String userId = intent.getStringExtra("userId");

        // userId takes precedence, and editStr is ignored when both are present.
        if (!TextUtils.isEmpty(userId)) {
            findViewById(R.id.btn).setVisibility(View.GONE);
            getQrcode(userId);
        } else {
            String url = intent.getStringExtra("editStr");
            if (TextUtils.isEmpty(url)) {
                // Without a URL, a placeholder drawable takes the image's place.
                showNoQrcode();
            } else {
                ToolsImage.loader(context, url, image);
            }

            findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UploadActivity.class);
                    // Request code 999 is matched in onActivityResult.
                    startActivityForResult(intent, 999);
                    overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                }
            });
        }
    }

    private void showNoQrcode() {
        image.setImageResource(R.drawable.mine_wechat_qrcode);
    }

    private void getQrcode(String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone_id", userId);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/branches/get_wxqrcode").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optString yields an empty string for a missing key, so a reply
                            // without wxqrcode falls through to the placeholder.
                            String url = jsonObject.optString("wxqrcode");
                            if (TextUtils.isEmpty(url)) {
                                showNoQrcode();
                            } else {
                                ToolsImage.loader(context, url, image);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only on result 23 from the upload screen; the returned intent is expected to
        // carry both id and url.
        if (23 == resultCode && requestCode == 999) {
            String id = data.getStringExtra("id");
            String url = data.getStringExtra("url");
            submit(id, url);
        }

    }

    private void submit(String id, final String url) {
        HashMap<String, String> map = new HashMap<>();
        // The server stores the uploaded id under wxqrcode; the url is used only for display and
        // for the result.
        map.put("wxqrcode", id);
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/user_info_edit").setMap(map)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        showSnackbar(image, "微信二维码设置成功！");

                        ToolsImage.loader(context, url, image);

                        // The activity stays open, and the caller receives the url once the user
                        // leaves.
                        setResult(23, new Intent().putExtra("url", url));
                    }
                });
    }
}
