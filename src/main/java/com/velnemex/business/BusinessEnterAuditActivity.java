/*
 * Shows a merchant's business-license review screen and, when the state allows it, lets the user
 * replace the license photo and send it again. The intent's state extra (default 2) picks the
 * page. States 3 and 5 jump to the flipper's next page and set up nothing else. Other states wire
 * the upload, submit and customer-service call controls, and state 4 also loads the stored license
 * and the rejection message. A photo picked in the upload screen comes back through
 * onActivityResult as an id that the submit button posts; a successful post sets result code 23,
 * changes state to 3 and flips the page.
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
import android.widget.ViewFlipper;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessEnterAuditActivity extends BaseActivity {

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

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_enter_audit);
        context = this;
        initView();
    }

    private ViewFlipper mFlipper;

    private ImageView image;
    /**
     * Read once from the intent in initView and changed only to 3 after a successful submit;
     * btnFinish and onBackPressed read it to decide whether leaving needs confirmation.
     */
    private int state;

    private void initView() {
        Intent intent = getIntent();
        this.state = intent.getIntExtra("state", 2);

        mFlipper = findViewById(R.id.flipper);

        findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call starts only when the dialog is confirmed, so a tap on the phone view
                // alone does not dial.
                ToolsDialog.showSureDialogCancelableTrue(context, "是否拨打客服电话？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Tools.toPhoneAddTel(context, "4001234567");
                    }
                });
            }
        });

        // Returning here leaves image and btn unset; onActivityResult reads them, but the upload
        // screen that leads there is opened only by a listener set further down.
        if (3 == state || 5 == state) {
            mFlipper.showNext();
            // State 5 reuses the same review page with its heading and progress text changed to
            // the activation-application wording.
            if (5 == state) {
                ((TextView) findViewById(R.id.name)).setText("申请开通");
                ((TextView) findViewById(R.id.loading)).setText("开通申请正在审核中");
            }
            return;
        }

        // These views come from the com.galsara.sdk R class, so the layout must hold views with
        // those ids.
        TextView textView = findViewById(com.galsara.sdk.R.id.text);

        image = findViewById(com.galsara.sdk.R.id.image);
        // State 4 relabels the page as a failed review and shows the hint view, which initData
        // fills from the server, falling back to the intent's msg extra.
        if (4 == this.state) {
            ((TextView) findViewById(com.galsara.sdk.R.id.title)).setText("商家入驻审核失败");
            textView.setText("点击更换营业执照照片");

            TextView hint = findViewById(R.id.hint);
            hint.setVisibility(View.VISIBLE);
            initData(hint, ToolsText.getText(intent.getStringExtra("msg")));
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UploadActivity.class);
                intent.putExtra("isNew", true);
                // Request code 18 is matched in onActivityResult together with the upload screen's
                // result code 23.
                startActivityForResult(intent, 18);
                overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
            }
        });

        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // imageId is set only in onActivityResult, so a submit before any successful
                // upload is refused with a toast.
                if (TextUtils.isEmpty(imageId)) {
                    ToolsToast.showToast("请先上传营业执照照片！");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("blimg", imageId);
                new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/entity_edit")
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String json, String msg) {
                                super.onJsonData(json, msg);
                                // Result 23 tells the caller the license was sent; setting state
                                // to 3 stops the leave-confirmation in btnFinish and
                                // onBackPressed.
                                setResult(23);
                                state = 3;
                                mFlipper.setInAnimation(context, com.example.kotilnbase.R.anim.in_from_left);
                                mFlipper.setOutAnimation(context, com.example.kotilnbase.R.anim.out_to_right);
                                // showPrevious wraps from the first child to the last one, and the
                                // animations set just before make the page slide in from the left.
                                mFlipper.showPrevious();
                            }
                        });
            }
        });
    }

    private View btn;

    /**
     * The server's bl_image_url is shown in image only when non-empty, and its bl_msg wins over
     * the msg argument for the hint. A missing key makes getString throw, which skips the
     * remaining steps and goes to onJsonError.
     */
    private void initData(final TextView hint, final String msg) {
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/entity")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String id) {
                        super.onJsonData(json, id);
                        try {
                            JSONObject j = new JSONObject(json);
                            String url = j.getString("bl_image_url");
                            if (!TextUtils.isEmpty(url)) {
                                image.setVisibility(View.VISIBLE);
                                ToolsImage.loader(context, url, image);
                            }
                            String blMsg = j.getString("bl_msg");
                            if (!TextUtils.isEmpty(blMsg)) {
                                hint.setText(blMsg);
                            } else if (!TextUtils.isEmpty(msg)) {
                                hint.setText(msg);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private String imageId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 18 is this screen's upload request and 23 the upload screen's
        // success, whose data carries the new photo's id and url.
        if (resultCode == 23 && requestCode == 18) {
            if (View.VISIBLE != image.getVisibility()) {
                image.setVisibility(View.VISIBLE);
            }
            if (!btn.isEnabled()) {
                btn.setEnabled(true);
            }
            // The new id replaces any earlier upload and is what the submit button posts as blimg.
            imageId = data.getStringExtra("id");
            String imageUrl = data.getStringExtra("url");
            ToolsImage.loader(context, imageUrl, image);
        }
    }

    @Override
    public void btnFinish(View v) {
        // States 2 and 4 can still submit a photo, so leaving asks for confirmation; after a
        // successful submit state is 3 and the normal finish runs.
        if (2 == state || 4 == state) {
            ToolsDialog.showSureDialogCancelableTrue(context, "您还未提交营业执照照片,是否离开?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as btnFinish, so the system back key cannot skip the confirmation.
        if (2 == state || 4 == state) {
            ToolsDialog.showSureDialogCancelableTrue(context, "您还未提交营业执照照片,是否离开?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
