/*
 * Runs the face-verification screen. A start button launches ApproveNew2LivenessActivity for a
 * result. When that screen returns result code 23 and has filled the static livenessSuccess, the
 * Base64 liveness package and the user id are posted to a verification service. The JSON reply is
 * walked in a fixed order (response code, overall rtn, identity result, package validity, images,
 * photo comparison, same-person check, optional anti-spoof checks), each stage filling its own
 * views and stopping at the first hard failure. Only when every stage passes is the face status
 * reported to the account service, which ends the screen with result 23.
 */
package com.velnemex.approve;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.tordalor.liveness.sample.wannoo.OliveappResult;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveNew2Activity extends BaseActivity {

    /**
     * Written by ApproveNew2LivenessActivity just before it finishes with result 23. It holds the
     * Base64 package, or an empty string when no package was produced. Because it is static, it
     * outlives the liveness screen.
     */
    public static String livenessSuccess;
    private Context context;
    private View hintLayout;
    private ImageView resultImage;
    private TextView resultText;
    private ImageView idcardImage;
    private TextView idcardText;
    private ImageView verifyImage;
    /**
     * A plain View, not a TextView: only its visibility changes, and it is revealed together with
     * the first verify row.
     */
    private View verifyText;
    private TextView verifyText0;
    private TextView verifyText1;
    private TextView verifyText2;
    private TextView verifyText3;
    private TextView verifyText4;
    /**
     * Shown only when the package holds more than one image; the extra images go into queryImage0
     * to queryImage2.
     */
    private View queryImage;
    private ImageView queryImage0;
    private ImageView queryImage1;
    private ImageView queryImage2;
    private TextView queryMessage;
    private TextView queryMessage0;
    private TextView queryMessage1;
    private TextView queryMessage2;
    private TextView queryMessage3;
    private TextView queryMessage4;
    private TextView queryMessage5;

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
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a later instance cannot resend an old package; onActivityResult then compares
        // only after a fresh liveness run fills it again.
        livenessSuccess = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_approve_new2);

        // Kept for the anonymous listeners and callbacks below, where this would refer to the
        // inner object instead of the activity.
        context = this;

        initView();
    }

    private void initView() {

        initHeadView();

        hintLayout = findViewById(com.galsara.sdk.R.id.start);
        findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApproveNew2LivenessActivity.class);
                // Request code 15 is matched in onActivityResult; the liveness package comes back
                // through the static livenessSuccess, not through the returned Intent.
                startActivityForResult(intent, 15);
            }
        });

        resultImage = (ImageView) findViewById(R.id.result_image);
        resultText = (TextView) findViewById(R.id.result_message);

        idcardImage = (ImageView) findViewById(R.id.idcard_image);
        idcardText = (TextView) findViewById(R.id.idcard_message);

        verifyImage = (ImageView) findViewById(R.id.verify_image);
        verifyText = findViewById(R.id.verify_message);
        verifyText0 = (TextView) findViewById(R.id.verify_message0);
        verifyText1 = (TextView) findViewById(R.id.verify_message1);
        verifyText2 = (TextView) findViewById(R.id.verify_message2);
        verifyText3 = (TextView) findViewById(R.id.verify_message3);
        verifyText4 = (TextView) findViewById(R.id.verify_message4);

        queryImage = findViewById(R.id.query_image);
        queryImage0 = (ImageView) findViewById(R.id.query_image0);
        queryImage1 = (ImageView) findViewById(R.id.query_image1);
        queryImage2 = (ImageView) findViewById(R.id.query_image2);
        queryMessage = (TextView) findViewById(R.id.query_message);
        queryMessage0 = (TextView) findViewById(R.id.query_message0);
        queryMessage1 = (TextView) findViewById(R.id.query_message1);
        queryMessage2 = (TextView) findViewById(R.id.query_message2);
        queryMessage3 = (TextView) findViewById(R.id.query_message3);
        queryMessage4 = (TextView) findViewById(R.id.query_message4);
        queryMessage5 = (TextView) findViewById(R.id.query_message5);

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, unlike the success dialog in setServiceResult.
                finish();
            }
        });
    }

    private void initHeadView() {
        setTitleText("人脸识别");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loge.e("实体" + TextUtils.isEmpty(livenessSuccess) + "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // All three conditions must hold. The liveness screen sets 23 only on its success path,
        // and an empty string means no package was read, so failures and backing out never start a
        // comparison.
        if (15 == requestCode && 23 == resultCode && !TextUtils.isEmpty(livenessSuccess)) {
            // 实体认证成功
            this.toComparison();
        }
    }

    /**
     * Reports face_status 1 to the account service; it runs only after toComparison found every
     * check passing. On a JSON success callback it stores the certification flag locally, shows a
     * toast, then opens a hint dialog.
     */
    private void setServiceResult() {

        HashMap<String, String> map = new HashMap<>();
        map.put("face_status", "1");
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/user/cert_face")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        // 保存变量
                        ToolsUser.saveUserCertBank(1);
                        ToolsToast.showToast("人脸识别检测成功！");
                        ToolsDialog.showHintDialog(
                                context,
                                "恭喜！账户信息认证成功。",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Result 23 is set only after the user taps the dialog,
                                        // and the screen closes at the same moment.
                                        setResult(23);
                                        finish();
                                    }
                                });
                    }
                });
    }

    /**
     * Posts the user id and the Base64 package behind a modal progress dialog. The retry button
     * calls this method again, which repeats the whole request with the same package and opens a
     * fresh progress dialog.
     */
    private void toComparison() {
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "照片比对中…");
        // The dialog stays up until onAfter dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        OkHttpUtils.post()
                .url("http://203.0.113.10:8080/ocrchannel/ocr/verify4")
                .addParams("userId", ToolsUser.getUserId())
                .addParams("query_image_package", livenessSuccess)
                .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loge.e("数据提交__http://203.0.113.10:8080/ocrchannel/ocr/verify4__Id__" + ToolsUser.getUserId());
            }

            @Override
            public void onError(Call call, final Exception e, int id) {
                // A non-cancelable dialog forces a choice: "知道了" writes the exception into
                // resultText, and "重试" starts the request again.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage("认证失败：数据传输出错！");
                builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resultText.setText("认证失败：数据传输出错！\n" + e);
                        resultText.setVisibility(View.VISIBLE);
                    }
                });
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toComparison();
                    }
                });
                builder.show();
            }

            @Override
            public void onResponse(String response, int id) {
                loge.e("提交返回__" + response);
                // Hides the start hint as soon as any reply arrives, before parsing, so it stays
                // hidden even when a later check fails.
                hintLayout.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when the key is missing or not numeric, so such a reply
                    // takes the failure branch.
                    int code = object.optInt("ResponseCode");

                    if (200 != code) {
                        String message = object.optString("ResponseTest");
                        // For example, a reply with code 500 shows "认证失败：" followed by the server
                        // text and "（code=500）".
                        resultText.setText("认证失败：" + message + "（code=" + code + "）");
                        resultText.setVisibility(View.VISIBLE);
                        return;
                    }

                    // getJSONObject throws when resultText is missing or is not an object; the
                    // catch below turns that into the parse-failure message.
                    JSONObject result = object.getJSONObject("resultText");

                    // rtn 为 0 表示成功，缺省视为失败
                    int rtn = result.optInt("rtn", 1);
                    // Because rtn defaults to 1, a reply without it is treated as a failure, and
                    // code 1 is passed to getLivenessErrorMessage.
                    if (rtn != 0) {
                        resultText.setText("认证失败：\n" + result.optString("message") + "\n"
                                + OliveappResult.getLivenessErrorMessage(rtn));
                        resultText.setVisibility(View.VISIBLE);
                        return;
                    }

                    // 身份证
                    JSONObject idcardObject = setIdcardView(result);
                    // setIdcardView has already shown the reason before returning null, so
                    // stopping here leaves the identity message as the final state.
                    if (idcardObject == null) return;

                    // 活体信息
                    JSONObject livenessObject = result.getJSONObject("query_image_package_result");
                    // optBoolean gives false when the flag is absent, so an absent flag is treated
                    // the same as an invalid package.
                    if (!livenessObject.optBoolean("is_valid_package")) {
                        // 不是有效实体数据包
                        queryMessage.setVisibility(View.VISIBLE);
                        queryMessage.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_red));
                        queryMessage.setText("人脸识别数据包无效");
                        return;
                    }

                    // getJSONArray throws rather than returning null when the key is missing,
                    // which ends in the parse-failure message.
                    JSONArray array = livenessObject.getJSONArray("query_image_contents");
                    if (array != null && array.length() > 0) {
                        // The first image goes beside the comparison. An entry that is not a
                        // string throws ClassCastException, which is caught below.
                        String base64 = (String) array.get(0);
                        verifyImage.setVisibility(View.VISIBLE);
                        // Uses the same NO_WRAP flag the liveness screen encodes with. If the
                        // bytes are not a decodable image, decodeByteArray returns null and the
                        // view is left empty.
                        byte[] decode = Base64.decode(base64, Base64.NO_WRAP);
                        Bitmap bm = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        verifyImage.setImageBitmap(bm);
                    }

                    // 比对
                    JSONObject verifyObject = setVerifyView(result);
                    // setVerifyView has already written the comparison rows. A null here means rtn
                    // was non-zero or is_pass was false, and then the extra images and checks are
                    // not shown.
                    if (verifyObject == null) return;

                    if (array != null && array.length() > 1) {
                        queryImage.setVisibility(View.VISIBLE);
                        // Starts at 1 because index 0 was already placed in verifyImage.
                        for (int i = 1; i < array.length(); i++) {
                            String base64 = (String) array.get(i);
                            byte[] decode = Base64.decode(base64, Base64.NO_WRAP);
                            Bitmap bm = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                            ImageView imageView;
                            // Index 1 maps to queryImage0, 2 to queryImage1 and 3 to queryImage2.
                            // Any index above 3 also falls to queryImage0 and replaces its bitmap,
                            // so with five images queryImage0 ends up showing index 4.
                            if (2 == i) imageView = queryImage1;
                            else if (3 == i) imageView = queryImage2;
                            else imageView = queryImage0;

                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageBitmap(bm);
                        }
                    }

                    // Cleared by any enabled anti-spoof check that fails. Each check still renders
                    // its own row, so the user sees every failure, not only the first.
                    boolean actionSuccess = true;

                    // 是否同一个人
                    boolean is_same_person = livenessObject.optBoolean("is_same_person");
                    queryMessage0.setVisibility(View.VISIBLE);
                    // A mismatch is a hard stop: none of the check rows or the summary row below
                    // are shown.
                    if (!is_same_person) {
                        queryMessage0.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_red));
                        queryMessage0.setText("人脸识别不是同一个人");
                        return;
                    }
                    queryMessage0.setText("人脸识别是同一个人");

                    // 光线检测
                    if (livenessObject.optBoolean("is_dark_illumination_check_valid")) {
                        // A check shows only when its valid flag is true, so a check that did not
                        // run cannot fail the result. The same pattern repeats for the four checks
                        // below; for example, valid true with passed false prints "未通过光线检测" in red
                        // and clears actionSuccess.
                        queryMessage1.setVisibility(View.VISIBLE);
                        boolean is_pass = livenessObject.optBoolean("is_dark_illumination_check_passed");
                        if (!is_pass) {
                            queryMessage1.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_red));
                            actionSuccess = false;
                        }
                        queryMessage1.setText((is_pass ? "已" : "未") + "通过光线检测");
                    }

                    // 防屏幕拍摄
                    if (livenessObject.optBoolean("is_anti_screen_check_valid")) {
                        queryMessage2.setVisibility(View.VISIBLE);
                        boolean is_pass = livenessObject.optBoolean("is_anti_screen_check_passed");
                        if (!is_pass) {
                            queryMessage2.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_red));
                            actionSuccess = false;
                        }
                        queryMessage2.setText((is_pass ? "已" : "未") + "通过防屏幕拍摄");
                    }

                    // 防照片翻拍
                    if (livenessObject.optBoolean("is_anti_picture_check_valid")) {
                        queryMessage3.setVisibility(View.VISIBLE);
                        boolean is_pass = livenessObject.optBoolean("is_anti_picture_check_passed");
                        if (!is_pass) {
                            queryMessage3.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_red));
                            actionSuccess = false;
                        }
                        queryMessage3.setText((is_pass ? "已" : "未") + "通过防照片翻拍");
                    }

                    // 防眼部遮挡
                    if (livenessObject.optBoolean("is_anti_eye_blockage_check_valid")) {
                        queryMessage4.setVisibility(View.VISIBLE);
                        boolean is_pass = livenessObject.optBoolean("is_anti_eye_blockage_check_passed");
                        if (!is_pass) {
                            queryMessage4.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_red));
                            actionSuccess = false;
                        }
                        queryMessage4.setText((is_pass ? "已" : "未") + "通过防眼部遮挡");
                    }

                    // 防空洞面具
                    if (livenessObject.optBoolean("is_anti_hole_check_valid")) {
                        queryMessage5.setVisibility(View.VISIBLE);
                        boolean is_pass = livenessObject.optBoolean("is_anti_hole_check_passed");

                        if (!is_pass) {
                            queryMessage5.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_red));
                            actionSuccess = false;
                        }
                        queryMessage5.setText((is_pass ? "已" : "未") + "通过防空洞面具");
                    }

                    // The summary row is shown in both branches. On success it keeps its layout
                    // text and only the result image changes before the account service is called.
                    queryMessage.setVisibility(View.VISIBLE);
                    if (actionSuccess) {
                        resultImage.setImageResource(R.mipmap.oliveapp_liveness_finish_pass);
                        // Saving the flag and closing the screen happen inside setServiceResult's
                        // callback, not here.
                        setServiceResult();
                    }else{
                        queryMessage.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_red));
                        queryMessage.setText("人脸检测失败");
                    }

                } catch (Exception e) {
                    // Catches JSON errors, ClassCastException and the IllegalArgumentException
                    // from Base64.decode alike, and shows the exception text to the user.
                    resultText.setText("认证失败：数据解析失败！\n" + e);
                    resultText.setVisibility(View.VISIBLE);
                    // 错误信息
                    Log.e("人脸识别", "数据解析异常", e);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after both onResponse and onError, so the progress dialog closes on failure
                // too, leaving the error dialog alone on screen.
                progressDialog.dismiss();
            }

            // Reads verify_result and always reveals the first row. A non-zero rtn (1 when
            // missing) shows the message and the mapped error, then returns null without the score
            // rows. Otherwise it shows the pass state and four scores, and returns null with red
            // text when is_pass is false.
            private JSONObject setVerifyView(JSONObject result) throws JSONException {
                JSONObject object = result.getJSONObject("verify_result");

                int rtn = object.optInt("rtn", 1);

                verifyText.setVisibility(View.VISIBLE);
                verifyText0.setVisibility(View.VISIBLE);
                if (rtn != 0) {
                    verifyText0.setText("照片比对：\n（" + object.optString("message") + "）\n"
                            + OliveappResult.getLivenessErrorMessage(rtn));
                    return null;
                }
                boolean is_pass = object.optBoolean("is_pass");
                verifyText0.setText("照片比对" + (is_pass ? "通过" : "未通过"));

                verifyText1.setVisibility(View.VISIBLE);
                verifyText2.setVisibility(View.VISIBLE);
                verifyText3.setVisibility(View.VISIBLE);
                verifyText4.setVisibility(View.VISIBLE);
                // optDouble returns NaN for a missing key, and DecimalFormat prints that as its
                // NaN symbol instead of a number.
                verifyText1.setText("最终得分：" + getStringByDouble(object.optDouble("final_verify_score")));
                verifyText2.setText("照片相似度：" + getStringByDouble(object.optDouble("similarity_query_idcard")));
                verifyText3.setText("身份证验证：" + getStringByDouble(object.optDouble("yitu_check_score_1")));
                verifyText4.setText("查询照验证：" + getStringByDouble(object.optDouble("yitu_check_score_2")));


                if (!is_pass) {
                    verifyText0.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_red));
                    return null;
                }
                return object;
            }

            // Returns identify_result when its rtn is 0. Otherwise it writes the message and the
            // mapped error into idcardText, shows it, and returns null; a missing rtn defaults to
            // 1 and so fails.
            private JSONObject setIdcardView(JSONObject result) throws JSONException {
                JSONObject idcardObject = result.getJSONObject("identify_result");
                int rtn = idcardObject.optInt("rtn", 1);
                if (rtn == 0) {
                    return idcardObject;
                }

                idcardText.setText("身份信息：\n（" + idcardObject.optString("message") + "）\n"
                        + OliveappResult.getLivenessErrorMessage(rtn));
                idcardText.setVisibility(View.VISIBLE);
                return null;
            }

            private String getStringByDouble(double p) {
                // Keeps up to five decimals and drops trailing zeros, using the default HALF_EVEN
                // rounding and the default locale's separator: 0.876543 becomes 0.87654, 0.5 stays
                // 0.5, and 1.0 becomes 1.
                DecimalFormat df = new DecimalFormat("#.#####");
                return df.format(p);
            }
        });
    }
}
