/*
 * Lets the user crop a local image, uploads the result and returns the server's identifiers to the
 * caller. The caller passes a file path in the image extra and an optional isNew flag. The path
 * goes to ClipImageLayout for display, and the title bar's right button calls btn1. btn1 crops the
 * image, encodes the bitmap as base64 JPEG and posts it with ToolsHttp; on a code 0 reply the
 * activity finishes with RESULT_OK and id and url extras. isNew changes both the request, which
 * gets an extra customer field, and the response field that becomes id. Analytics sessions are
 * opened in onResume and closed in onPause.
 */
package com.velnemex.all.clip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Base64Coder;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ClipActivity extends BaseActivity {
    private Context context;

    /**
     * Read once from the intent in onCreate; it is false when the caller leaves it out.
     */
    private boolean isNew;

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume call is matched by the onPause call below, so the analytics library can
        // time the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        context = this;
        Intent intent = getIntent();
        final String image = intent.getStringExtra("image");
        isNew = intent.getBooleanExtra("isNew", false);

        setTitleText("照片裁剪");

        final ClipImageLayout clip = (ClipImageLayout) findViewById(R.id.clip);
        // The context passed here must be an Activity, because the loader posts the decoded bitmap
        // back through runOnUiThread.
        clip.setBitmap(context, image);

        TextView title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setText("确定");
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1(clip);
            }
        });
    }

    private void btn1(ClipImageLayout clip) {
        Bitmap bitmap = clip.clip();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the crop at full JPEG quality; the bytes are then turned into base64
        // text for the stream form field.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        String encodeToString = new String(Base64Coder.encodeLines(byteArray));
        // An empty encoding stops here with a toast, and nothing is sent.
        if (TextUtils.isEmpty(encodeToString)) {
            ToolsToast.showToast("图片出错啦!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // customer=1 is sent only in the isNew case; otherwise the map holds just stream.
        if (isNew)
            map.put("customer", "1");
        map.put("stream", encodeToString);

        // The blocking dialog opens before the request and is closed in onAfter, not in the
        // success or error branches.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "图片上传中");
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/file/upload")
                .setMap(map)
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToolsDialog.showHintDialog(context, "图片上传失败,请检查网络后重试!");
                    }

                    @Override
                    public void onAfter(int id) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.cancel();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        loge.e("图片上传__" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only code 0 counts as success; any other code shows the server's msg
                            // text, and the screen stays open for another try.
                            if (json.getInt("code") == 0) {
                                JSONObject data = json.getJSONObject("data");
                                Intent intent = new Intent();
                                // With isNew the image field becomes id, otherwise image_id does;
                                // url is image_url in both cases. Example: with isNew false and
                                // data {image_id: 7, image_url: u}, the caller gets id "7" and url
                                // u.
                                if (isNew) {
                                    intent.putExtra("id", data.getString("image"));//image
                                } else {
                                    intent.putExtra("id", data.getString("image_id"));//image_id
                                }
                                intent.putExtra("url", data.getString("image_url"));//url
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                String msg = json.getString("msg");
                                ToolsDialog.showHintDialog(context, msg);
                            }
                        } catch (Exception e) {
                            // Any parse failure, such as a body that is not JSON or a missing data
                            // key, ends here and shows a generic retry message.
                            loge.e("图片上传解析异常__" + e.toString());
                            ToolsDialog.showHintDialog(context, "图片上传返回数据异常,请稍后重试!");
                        }
                    }
                });
    }
}
