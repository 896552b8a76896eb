/*
 * Displays an image file named by an intent extra, lets the user start a liveness capture on it,
 * and renders the JSON verdict that capture produces. onCreate loads the image and wires the
 * buttons through initViews. The start button launches SampleLivenessActivity with the same file
 * path. When that activity returns result code 23, onActivityResult parses the static
 * mResultJsonString and fills the identity, verify and query sections in that order, stopping at
 * the first section that fails. Only when every shown check passes does it report 23 back to its
 * own caller.
 */
package com.tordalor.liveness.sample;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordalor.liveness.sample.liveness.SampleLivenessActivity;
import com.tordalor.liveness.sample.wannoo.OliveappResult;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleSaaSResultActivity extends AppCompatActivity {

    public static final String TAG = "活检结果显示__";
    /**
     * The extra under this key is read as a String and opened as a File, so it carries a file path
     * rather than bytes; the start button forwards it under the same literal key.
     */
    public static final String EXTRA_IMAGE = "imageByteArray";
    private Context context;

    private View hintLayout;
    private TextView resultText;
    private ImageView resultImage;

    private ImageView idcardImage;
    private TextView idcardText;
    private ImageView verifyImage;

    /**
     * Used three times: for the header image, for the ID card image, and as the extra handed to
     * the liveness activity.
     */
    private String imageFilePath;
    /**
     * Both this and queryImage are plain Views whose visibility is toggled, unlike the numbered
     * widgets, which receive text or bitmaps.
     */
    private View verifyText;
    private TextView verifyText0;
    private TextView verifyText1;
    private TextView verifyText2;
    private TextView verifyText3;
    private TextView verifyText4;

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

    /**
     * Static and shared by every instance; onActivityResult parses it, so it must already hold the
     * JSON reply when the liveness activity returns code 23.
     */
    public static String mResultJsonString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // requestWindowFeature has to run before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.oliveapp_sample_saas_result_success_portrait_phone2);

        Intent intent = getIntent();
        imageFilePath = intent.getStringExtra(EXTRA_IMAGE);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        // Picasso decodes the file off the UI thread. RGB_565 uses 2 bytes per pixel instead of
        // ARGB_8888's 4, and the close icon appears if the file can't be read.
        Picasso.with(context)
                .load(new File(imageFilePath))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ic_image)
                .error(R.drawable.ic_close_black)
                .into(imageView);

        // Must follow setContentView, since every findViewById inside it searches the inflated
        // layout.
        initViews();
    }

    public void initViews() {
        // Hidden as soon as a code-23 result arrives, so the start prompt gives way to the result
        // sections.
        hintLayout = findViewById(R.id.start);

        findViewById(R.id.start_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleSaaSResultActivity.this.finish();
            }
        });

        findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SampleLivenessActivity.class);
                intent.putExtra("imageByteArray", imageFilePath);
                // Request code 15 is never checked on return; onActivityResult filters on the
                // result code alone.
                startActivityForResult(intent, 15);
            }
        });

        // 返回结果显示
        resultImage = (ImageView) findViewById(R.id.result_image);
        resultText = (TextView) findViewById(R.id.result_message);

        // idcard 显示
        idcardImage = (ImageView) findViewById(R.id.idcard_image);
        idcardText = (TextView) findViewById(R.id.idcard_message);

        // verify 显示
        verifyImage = (ImageView) findViewById(R.id.verify_image);
        verifyText = findViewById(R.id.verify_message);
        verifyText0 = (TextView) findViewById(R.id.verify_message0);
        verifyText1 = (TextView) findViewById(R.id.verify_message1);
        verifyText2 = (TextView) findViewById(R.id.verify_message2);
        verifyText3 = (TextView) findViewById(R.id.verify_message3);
        verifyText4 = (TextView) findViewById(R.id.verify_message4);

        // query 显示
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
                SampleSaaSResultActivity.this.finish();
            }
        });
    }

    /**
     * Prints up to five fraction digits and drops trailing zeros, e.g. 0.8765432 gives "0.87654"
     * and 1.50 gives "1.5".
     */
    private String getStringByDouble(double value) {
        DecimalFormat df = new DecimalFormat("#.#####");
        return df.format(value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled capture, leaves the screen unchanged.
        if (23 != resultCode) {
            return;
        }

        hintLayout.setVisibility(View.GONE);

        JSONObject metadata = null;
        try {
            metadata = new JSONObject(mResultJsonString);

            // A missing "rtn" defaults to 1, so an absent code counts as a failure, not a success.
            int code = metadata.optInt("rtn", 1);
            Log.e("遍历_message", metadata.optString("message"));
            if (0 != code) {
                resultText.setText("认证失败：" + OliveappResult.getLivenessErrorMessage(code));
                resultText.setVisibility(View.VISIBLE);
                return;
            }

            // A null return means the identity section already shows its error text, so nothing
            // further is drawn.
            if (null == setIdcardView(metadata)) {
                return;
            }

            // getJSONObject and getJSONArray throw JSONException when the key is missing, which
            // sends control to the catch block below.
            JSONObject resultQuery = metadata.getJSONObject("query_image_package_result");
            JSONArray images = resultQuery.getJSONArray("query_image_contents");
            if (null != images && images.length() > 0) {
                // Entry 0 goes to the verify section, and entries from index 1 on go to the query
                // slots further down.
                String image = (String) images.get(0);
                verifyImage.setVisibility(View.VISIBLE);
                byte[] baImage = Base64.decode(image, Base64.NO_WRAP);
                // decodeByteArray returns null for bytes that are not an image, and
                // setImageBitmap(null) then leaves the view empty.
                Bitmap bm = BitmapFactory.decodeByteArray(baImage, 0, baImage.length);
                verifyImage.setImageBitmap(bm);
            }

            // Runs after the first image is shown, so a failed comparison still displays the
            // captured face.
            if (null == setVerifyView(metadata)) {
                return;
            }

            if (null != images && images.length() > 1) {
                queryImage.setVisibility(View.VISIBLE);
                for (int i = 1; i < images.length(); i++) {
                    byte[] baImage = Base64.decode((String) images.get(i), Base64.NO_WRAP);
                    Bitmap bm = BitmapFactory.decodeByteArray(baImage, 0, baImage.length);
                    // Index 1 keeps this default slot, 2 uses queryImage1 and 3 uses queryImage2;
                    // an index above 3 also falls through to queryImage0.
                    ImageView queryImage = queryImage0;
                    if (2 == i) {
                        queryImage = queryImage1;
                    } else if (3 == i) {
                        queryImage = queryImage2;
                    }
                    queryImage.setVisibility(View.VISIBLE);
                    queryImage.setImageBitmap(bm);
                }
            }

            // 人脸识别
            queryMessage.setVisibility(View.VISIBLE);
            // optBoolean yields false for a missing key, so an absent flag is treated as an
            // invalid package.
            boolean isCorrectLivenessPackage = resultQuery.optBoolean("is_valid_package");
            if (!isCorrectLivenessPackage) {
                queryMessage.setText("人脸识别数据包无效");
                return;
            }

            // isPass collects the outcome of each optional check. A check whose "_valid" flag is
            // false or missing is neither shown nor counted.
            boolean isPass = true;
            boolean isSamePerson = resultQuery.optBoolean("is_same_person");
            queryMessage0.setVisibility(View.VISIBLE);
            if (!isSamePerson) {
                queryMessage0.setText("人脸识别不是同一个人");
                return;
            } else {
                queryMessage0.setText("人脸识别是同一个人");
            }

            if (resultQuery.optBoolean("is_dark_illumination_check_valid")) {
                queryMessage1.setVisibility(View.VISIBLE);
                // Assigned directly rather than ANDed, which gives the same result because isPass
                // is still true at this point.
                isPass = resultQuery.optBoolean("is_dark_illumination_check_passed");
                queryMessage1.setText((isPass ? "已" : "未") + "通过光线检测");
            }

            if (resultQuery.optBoolean("is_anti_screen_check_valid")) {
                queryMessage2.setVisibility(View.VISIBLE);
                boolean screen = resultQuery.optBoolean("is_anti_screen_check_passed");
                isPass = isPass && screen;
                queryMessage2.setText((screen ? "已" : "未") + "通过防屏幕拍摄");
            }

            if (resultQuery.optBoolean("is_anti_picture_check_valid")) {
                queryMessage3.setVisibility(View.VISIBLE);
                boolean picture = resultQuery.optBoolean("is_anti_picture_check_passed");
                isPass = isPass && picture;
                queryMessage3.setText((picture ? "已" : "未") + "通过防照片翻拍");
            }

            if (resultQuery.optBoolean("is_anti_eye_blockage_check_valid")) {
                queryMessage4.setVisibility(View.VISIBLE);
                boolean eye = resultQuery.optBoolean("is_anti_eye_blockage_check_passed");
                isPass = isPass && eye;
                queryMessage4.setText((eye ? "已" : "未") + "通过防眼部遮挡");
            }

            if (resultQuery.optBoolean("is_anti_hole_check_valid")) {
                queryMessage5.setVisibility(View.VISIBLE);
                boolean hole = resultQuery.optBoolean("is_anti_hole_check_passed");
                isPass = isPass && hole;
                queryMessage5.setText((!hole ? "未" : "已") + "通过防空洞面具");
            }

            // Both the collected checks and verify_result's own is_pass must be true. For example,
            // a passed light check with a failed screen check stops here and the pass image is not
            // set.
            if (!isPass || !metadata.getJSONObject("verify_result").optBoolean("is_pass")) {
                return;
            } else {
                resultImage.setImageResource(R.mipmap.oliveapp_liveness_finish_pass);
                // Passes the same code 23 up the chain, so a caller that filters the way this
                // activity does treats it as success.
                setResult(23);
            }
        } catch (JSONException e) {
            resultText.setText("认证失败：数据解析失败！");
            resultText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the photo-comparison section. It returns null once the error has been written when
     * "rtn" is nonzero or missing. Otherwise it shows the pass flag and four scores and returns
     * the object, which the caller uses only as a success signal.
     */
    private JSONObject setVerifyView(JSONObject metadata) throws JSONException {
        JSONObject resultVerify = metadata.getJSONObject("verify_result");
        int code = resultVerify.optInt("rtn", 1);
        verifyText.setVisibility(View.VISIBLE);
        verifyText0.setVisibility(View.VISIBLE);
        if (0 != code) {
            verifyText0.setText("照片比对：" + OliveappResult.getLivenessErrorMessage(code));
            return null;
        }
        boolean pass = resultVerify.optBoolean("is_pass");
        verifyText0.setText("照片比对" + (pass ? "通过" : "未通过"));
        verifyText1.setVisibility(View.VISIBLE);
        verifyText2.setVisibility(View.VISIBLE);
        verifyText3.setVisibility(View.VISIBLE);
        verifyText4.setVisibility(View.VISIBLE);

        // optDouble yields NaN for a missing key, and that NaN is then formatted by
        // getStringByDouble.
        double score = resultVerify.optDouble("final_verify_score");
        verifyText1.setText("最终得分：" + getStringByDouble(score));
        score = resultVerify.optDouble("similarity_query_idcard");
        verifyText2.setText("照片相似度：" + getStringByDouble(score));
        score = resultVerify.optDouble("yitu_check_score_1");
        verifyText3.setText("身份证验证：" + getStringByDouble(score));
        score = resultVerify.optDouble("yitu_check_score_2");
        verifyText4.setText("查询照验证：" + getStringByDouble(score));

        return resultVerify;
    }

    /**
     * Shows the ID card image from the same file whatever the result code. It returns null after
     * writing the error when "rtn" is nonzero or missing, and the identify_result object
     * otherwise.
     */
    private JSONObject setIdcardView(JSONObject metadata) throws JSONException {
        // idcard 信息
        JSONObject resultIdcard = metadata.getJSONObject("identify_result");
        idcardImage.setVisibility(View.VISIBLE);
        Picasso.with(context)
                .load(new File(imageFilePath))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ic_image)
                .error(R.drawable.ic_image)
                .into(idcardImage);
        int code = resultIdcard.optInt("rtn", 1);
        if (0 != code) {
            idcardText.setText("身份信息：" + OliveappResult.getLivenessErrorMessage(code));
            idcardText.setVisibility(View.VISIBLE);
            return null;
        }

        return resultIdcard;
    }
}
