/*
 * Shows and submits ID card certification, with front and back photos picked through
 * UploadActivity and posted to the certificate edit endpoint. The "state" extra, which defaults to
 * 2, drives the screen: initView shows a status line and locks the photo areas and button unless
 * state is 2 or 4, and initData loads existing images for every state except 2. Image ids come
 * either from the server in initData or from onActivityResult, and the submit button needs both
 * before it posts them. In states 2 and 4, leaving the screen asks for confirmation. A successful
 * submit returns result code 23 and finishes.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 证件认证
 */
public class BusinessCredentialsActivity extends BaseActivity {

    private Context context;

    private int state;//state 2-未认证 3-审核中 4-需重新提交 其他-认证通过

    private ImageView image0;
    private ImageView image1;

    /**
     * Server-side ids of the front and back images, filled by initData or onActivityResult;
     * submitting requires both to be non-empty.
     */
    private String image0Id;
    private String image1Id;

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
        setContentView(R.layout.activity_business_credentials);

        context = this;

        // Read before initView and initData because both branch on it.
        state = getIntent().getIntExtra("state", 2);

        initView();

        initData();
    }

    private void initData() {
        // State 2 has nothing on file yet, so no request is made.
        if (2 == state) return;

        new ToolsHttp(context, "https://api.mall.example/index.php/rrg/customer/cert")//
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);

                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // getString throws when a key is missing, which goes to onJsonError;
                            // each preview is shown only when its id is non-empty, and only then
                            // is its url key read.
                            image0Id = jsonObject.getString("front_image");
                            if (!TextUtils.isEmpty(image0Id)) {
                                String image0Url = jsonObject.getString("front_image_url");
                                image0.setVisibility(View.VISIBLE);
                                ToolsImage.loader(context, image0Url, image0);
                            }
                            image1Id = jsonObject.getString("behind_image");
                            if (!TextUtils.isEmpty(image1Id)) {
                                String image1Url = jsonObject.getString("behind_image_url");
                                image1.setVisibility(View.VISIBLE);
                                ToolsImage.loader(context, image1Url, image1);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setTitleText("证件认证");

        View layout0 = findViewById(R.id.image0);
        View layout1 = findViewById(R.id.image1);
        View btn = findViewById(R.id.btn);

        if (2 != state) {
            TextView stateText = (TextView) findViewById(R.id.state);
            stateText.setVisibility(View.VISIBLE);
            // State 4 shows the message passed in "stateHint", state 3 a reviewing label, and any
            // other state besides 2 the approved label.
            stateText.setText(4 == state ? getIntent().getStringExtra("stateHint") : 3 == state ? "审核中" : "认证通过");

            // Only state 4 keeps the photo areas clickable and the submit button visible, so a
            // rejected submission can be redone.
            if (4 != state) {
                layout0.setEnabled(false);
                layout1.setEnabled(false);
                btn.setVisibility(View.GONE);
            }

        }

        // Previews inside the clickable layouts; they stay hidden until an image id is known.
        image0 = (ImageView) findViewById(R.id.image0_image);
        layout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toImage(0);
            }
        });

        image1 = (ImageView) findViewById(R.id.image1_image);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toImage(1);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The front photo is checked first; a missing one shows a toast and opens the
                // uploader for that side directly.
                if (TextUtils.isEmpty(image0Id)) {
                    ToolsToast.showToast("请上传身份证正面照");
                    toImage(0);
                } else if (TextUtils.isEmpty(image1Id)) {
                    ToolsToast.showToast("请上传身份证背面照");
                    toImage(1);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("fimg", image0Id);
                    map.put("bimg", image1Id);

                    new ToolsHttp(context, "https://api.mall.example/index.php/rrg/customer/cert_edit")//
                            .setMap(map)//
                            .start(new ToolsHttpCallback() {
                                @Override
                                public void onJsonData(String jsonData, String msg) {
                                    super.onJsonData(jsonData, msg);
                                    setResult(23);
                                    finish();
                                }
                            });
                }
            }
        });
    }

    private void toImage(int index) {
        Intent intent = new Intent(context, UploadActivity.class);
        // Request code 16 marks the front image and 17 the back image; onActivityResult uses these
        // to tell which side to update.
        intent.putExtra("mode", 11);
        intent.putExtra("isNew", true);
        startActivityForResult(intent, index == 0 ? 16 : 17);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 from the uploader counts; any other result, for example when the
        // user backs out, leaves the current image as it was.
        if (resultCode != 23) {
        } else if (requestCode == 16) {
            // The uploader returns the stored image id, which is what gets submitted, and a url
            // used only for the preview.
            image0Id = data.getStringExtra("id");
            String imageUrl = data.getStringExtra("url");
            image0.setVisibility(View.VISIBLE);
            ToolsImage.loader(context, imageUrl, image0);
        } else if (requestCode == 17) {
            image1Id = data.getStringExtra("id");
            String imageUrl = data.getStringExtra("url");
            image1.setVisibility(View.VISIBLE);
            ToolsImage.loader(context, imageUrl, image1);
        }
    }

    @Override
    public void btnFinish(View view) {
        // In states 2 and 4 the form can still be changed, so leaving goes through the
        // confirmation dialog; other states use the base behaviour.
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.btnFinish(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.onBackPressed();
        }
    }

    private void toBack() {
        // The activity finishes only when the user confirms; dismissing the dialog keeps it open.
        ToolsDialog.showSureDialogCancelableTrue(context, "您还未完成证件认证,是否离开?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
}
