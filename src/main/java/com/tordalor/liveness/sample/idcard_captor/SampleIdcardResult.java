/*
 * Shows one scanned card side or a bank card and lets the user confirm the values read from it,
 * with the card_type extra choosing the flow. The activity starts with the hint layout visible,
 * and confirming then opens a capture screen. An ID card result comes back as image bytes, which
 * are written to a private file and posted to a remote OCR endpoint. A bank card result arrives
 * already read by the local TRECAPIImpl engine. Recognized values fill the fields, and a second
 * confirm stores them through ToolsUserApprove and finishes with result code 23.
 */
package com.tordalor.liveness.sample.idcard_captor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.tordalor.liveness.sample.R;
import com.tordalor.liveness.sample.wannoo.ToolsUserApprove;
import com.turui.bank.ocr.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

import org.json.JSONObject;

public class SampleIdcardResult extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "照片显示界面";

    /**
     * Card-type value that selects the bank flow; 273 selects the ID back side, and any other
     * value, including the default 272, selects the front side.
     */
    public static final int CARD_TYPE_BANk = 22221;
    /**
     * Single working image file shared by both capture paths and overwritten on every save.
     */
    private String filePath;
    private Context context;
    private ToolsUserApprove toolsUserApprove;

    private View hintLayout;
    private ImageView imageView;

    private TextView textName, textIdNUm, textAddress;
    private TextView textIssue, textPeriod;
    private TextView textBankName;
    private EditText textBankNumber;

    private TextView titleText;
    private String userId;
    /**
     * Set once in onCreate; every later branch repeats the same three-way test on it.
     */
    private int cardType;
    /**
     * Created only in the bank flow and null otherwise, which onDestroy relies on.
     */
    private TRECAPIImpl trecapi;
    /**
     * Upload endpoint carrying the user id and engine type as query parameters, built once in
     * onCreate.
     */
    private String urlPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oliveapp_activity_sample_idcard_result);
        context = this;
        // The parent directory may not exist yet, so both save paths create it before opening the
        // stream.
        filePath = new File(getFilesDir(), "rrg/abc.jpg").getPath();
        toolsUserApprove = new ToolsUserApprove(this);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        // A missing extra gives 272, which falls through every check below into the front-side
        // branch.
        cardType = intent.getIntExtra("card_type", 272);
        urlPath = "http://203.0.113.10:8080/ocrchannel/ocr/ocrMessage?" +
                "userId=" + userId +
                "&" + "enginetype=" + "idc";
        titleText = (TextView) findViewById(R.id.title_text);
        hintLayout = findViewById(R.id.hint_layout);
        TextView hintText = (TextView) findViewById(R.id.hint_text);
        // Worked example: 22221 gives the bank-card prompt, 273 gives the back-side prompt, and
        // 272 or any other value gives the front-side prompt.
        hintText.setText("请扫描" + (CARD_TYPE_BANk == cardType ? "储蓄卡正面" : (273 == cardType ? "身份证背面" : "身份证正面")));
        imageView = (ImageView) findViewById(R.id.oliveappLivenessImageView);
        findViewById(R.id.btn0).setOnClickListener(this);
        findViewById(R.id.btn1).setOnClickListener(this);
        // Each branch reveals only its own layout and binds only its views, so the fields of the
        // other branches stay null.
        if (CARD_TYPE_BANk == cardType) {
            findViewById(R.id.front).setVisibility(View.GONE);
            findViewById(R.id.bank).setVisibility(View.VISIBLE);
            textBankName = (TextView) findViewById(R.id.bank_name);
            textBankNumber = (EditText) findViewById(R.id.bank_number);
            trecapi = new TRECAPIImpl();
            // On any status other than TR_OK, the error dialog finishes the activity when
            // acknowledged, and the account parameters below are never set.
            TStatus tStatus = trecapi.TR_StartUP(context, trecapi.TR_GetEngineTimeKey());
            if (TStatus.TR_OK != tStatus) {
                showErrorDialog("银行卡识别：" + getTStatusErrorMessage(tStatus));
                return;
            }
            //此处请输入正确的用户名及密码，使用正确功能
            trecapi.TR_SetParamString(TParam.T_SET_PER_CALL_ACCOUNT, "YOUR_ACCOUNT");
            trecapi.TR_SetParamString(TParam.T_SET_PER_CALL_PASSWORD, "YOUR_PASSWORD");
            // These are static fields, so the values stay in place for every later CaptureActivity
            // start in the process.
            CaptureActivity.tengineID = TengineID.TIDBANK;
            CaptureActivity.ShowCopyRightTxt = "";
        } else if (273 == cardType) {
            findViewById(R.id.front).setVisibility(View.GONE);
            findViewById(R.id.back).setVisibility(View.VISIBLE);
            textIssue = (TextView) findViewById(R.id.issue);
            textPeriod = (TextView) findViewById(R.id.period);
        } else {
            textName = (TextView) findViewById(R.id.name);
            textIdNUm = (TextView) findViewById(R.id.id_num);
            textAddress = (TextView) findViewById(R.id.address);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Non-null only in the bank flow, including when start-up failed, so clean-up runs exactly
        // when an engine object was created.
        if (null != trecapi) {
            trecapi.TR_ClearUP();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 15 is the ID capture started by toNext, and its photo arrives as a byte-array
        // extra.
        if (15 == requestCode
                && RESULT_OK == resultCode) {
            titleText.setText("信息预览");
            hintLayout.setVisibility(View.GONE);
            final ProgressDialog progressDialog = ProgressDialog.show(context, "", "照片解析中…");
            // Touching outside cannot close the dialog while the save and upload run; initData's
            // onAfter closes it.
            progressDialog.setCanceledOnTouchOutside(false);
            byte[] image = data.getByteArrayExtra("image");
            final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            imageView.setImageBitmap(bitmap);
            // The PNG write runs off the UI thread, and its outcome returns through runOnUiThread
            // because initData and the dialogs touch views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean isSave = saveBitmap(bitmap, filePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSave) {
                                initData(progressDialog, urlPath, filePath);
                            } else {
                                showErrorDialog("图片解析失败！请检查是否禁用应用的存储权限后重试。");
                            }
                        }
                    });
                }
            }).start();
        } else if (17 == requestCode
                && CaptureActivity.RESULT_SCAN_BANK_OK == resultCode
                && null != data) {
            //标题预览
            titleText.setText("信息预览");
            hintLayout.setVisibility(View.GONE);
            // Request 17 with the scanner's success code carries a CardInfo already read by the
            // local engine, so nothing is uploaded; a non-empty error string aborts through the
            // error dialog.
            CardInfo cardinfo = (CardInfo) data.getSerializableExtra("cardinfo");
            String error = cardinfo.GetError();
            if (!TextUtils.isEmpty(error)) {
                showErrorDialog("错误：" + error);
                return;
            }
            final ProgressDialog progressDialog = ProgressDialog.show(context, "", "照片解析中…");
            progressDialog.setCanceledOnTouchOutside(false);
            textBankName.setText(cardinfo.getFieldString(TFieldID.TBANK_NAME));
            textBankNumber.setText(cardinfo.getFieldString(TFieldID.TBANK_NUM));
            // The photo is read from a static field on CaptureActivity, not from the intent.
            final Bitmap bitmap = CaptureActivity.TakeBitmap;
            imageView.setImageBitmap(bitmap);
            FileOutputStream fos = null;
            // Same write as saveBitmap but on the UI thread with failures only printed; the file
            // is kept because toSure stores its path for bank cards.
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                fos = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closed as soon as the write ends, since no network step follows for bank cards.
            progressDialog.dismiss();
        } else {
            // Any other request and result pairing, such as a cancelled capture, ends the
            // activity.
            finish();
        }
    }

    /**
     * Posts the saved image as multipart field photo to urlPath. A network error opens a dialog
     * that cannot be cancelled: cancel finishes, and retry calls this method again with the same
     * arguments.
     */
    private void initData(final ProgressDialog progressDialog, final String urlPath, final String filePath) {
        File file = new File(filePath);
        OkHttpUtils.post()
                .addFile("photo", file.getName(), file.getAbsoluteFile())
                .url(urlPath)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setMessage("网络连接失败！请点击重试");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                initData(progressDialog, urlPath, filePath);
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("结果", "response__" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // optInt yields 0 when ResponseCode is missing or not numeric, so such
                            // a body also counts as failure and shows ResponseTest, or an empty
                            // message if that is absent too.
                            if (200 != obj.optInt("ResponseCode")) {
                                showErrorDialog(obj.optString("ResponseTest"));
                            } else {
                                // getJSONObject throws when resultText is missing, which lands in
                                // the catch below with the parse-error dialog.
                                JSONObject jsonObject = obj.getJSONObject("resultText");
                                // The back side needs both issue and period, while the front needs
                                // name and id_num but accepts an empty address. For example,
                                // {"name":"A","id_num":""} fails and asks for a retake.
                                if (273 == cardType) {
                                    String issue = jsonObject.optString("issue");
                                    String period = jsonObject.optString("period");
                                    if (TextUtils.isEmpty(issue) || TextUtils.isEmpty(period)) {
                                        showErrorDialog("照片拍摄不清晰！请重试");
                                        return;
                                    }
                                    textIssue.setText(issue);
                                    textPeriod.setText(period);
                                } else {
                                    String name = jsonObject.optString("name");
                                    String idNum = jsonObject.optString("id_num");
                                    String address = jsonObject.optString("address");
                                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNum)) {
                                        showErrorDialog("照片拍摄不清晰！请重试");
                                        return;
                                    }
                                    textName.setText(name);
                                    textIdNUm.setText(idNum);
                                    textAddress.setText(address);
                                }
                                // The uploaded copy is deleted only after the fields were filled;
                                // on every failure path the file stays until the next capture
                                // overwrites it.
                                deleteBitmap(filePath);
                            }
                        } catch (Exception e) {
                            showErrorDialog("照片解析异常！");
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Cannot be cancelled, and acknowledging it always finishes the activity without setting a
     * result, so an error ends the screen.
     */
    public void showErrorDialog(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(error);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Deletes only an existing regular file; any exception is logged instead of propagated.
     */
    private void deleteBitmap(String filePath) {
        try {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.e("o识别0", "删除失败", e);
        }
    }


    /**
     * Returns true only after compress and flush complete. A failure while closing is logged but
     * does not change the value already chosen, and the caller decides between upload and error
     * from it.
     */
    private boolean saveBitmap(Bitmap bitmap, String filePath) {
        //读写sdcard文件
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            Log.e("识别", "图片保存结束__");
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("识别", "图片保存出错: ", e);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("o识别", "图片保存出错: ", e);
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("o识别", "图片保存出错", e);
            }
        }
    }

    /**
     * 获取组件逻辑文本值
     */
    private String getTextViewString(TextView textView) {
        // Trims surrounding whitespace, so values padded by the OCR result are stored without it.
        return textView.getText().toString().trim();
    }


    /**
     * Statuses not listed, including TR_OK, map to an empty message.
     */
    private String getTStatusErrorMessage(TStatus tStatus) {
        String message = "";
        switch (tStatus) {
            case TR_FAIL:
                message = "引擎初始化失败";
                break;
            case TR_TIME_OUT:
                message = "引擎过期";
                break;
            case TR_BUILD_ERR:
                message = "绑定项目错误";
                break;
            case TR_NO_SUPPOR:
                message = "未打开功能开关";
                break;
        }
        return message;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn0) {
            toBack();
        } else if (view.getId() == R.id.btn1) {
            toSure();
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as btn0, so recognized data is never dropped without
        // confirmation.
        toBack();
    }

    private boolean isHintVisible() {
        // The hint layout stays visible until a capture result hides it, so this tells whether
        // recognized data is on screen.
        return View.VISIBLE == hintLayout.getVisibility();
    }

    private void toBack() {
        // Nothing has been captured yet, so leaving loses nothing.
        if (isHintVisible()) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("数据未保存，是否离开当前界面？");
        builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        // A null listener just closes the dialog and keeps the user on the preview.
        builder.setPositiveButton("继续操作", null);
        builder.show();
    }

    private void toSure() {
        // Before any capture, confirming opens the capture screen instead of saving.
        if (isHintVisible()) {
            toNext();
            return;
        }
        if (CARD_TYPE_BANk == cardType) {
            String bankNum = getTextViewString(textBankNumber);
            // The editable number is stored without spaces: "6222 0212 3456" becomes
            // "622202123456".
            String number = bankNum.replace(" ", "");
            toolsUserApprove.saveBankNum(number);
            String bankName = getTextViewString(textBankName);
            toolsUserApprove.saveBankName(bankName);
            toolsUserApprove.saveBankImagePath(filePath);
        } else if (273 == cardType) {
            String period = getTextViewString(textPeriod);
            toolsUserApprove.savePeriod(period);
        } else {
            // Name and id number are stored; the address is only displayed.
            String name = getTextViewString(textName);
            toolsUserApprove.saveName(name);
            String idNUm = getTextViewString(textIdNUm);
            toolsUserApprove.saveIdNUm(idNUm);
        }
        // Result code 23 tells the caller that the values were stored.
        setResult(23);
        finish();
    }

    private void toNext() {
        if (CARD_TYPE_BANk == cardType) {
            Intent intent = new Intent(context, CaptureActivity.class);
            // The engine started in onCreate is handed to the scanner, and request 17 must match
            // the check in onActivityResult.
            intent.putExtra("engine", trecapi);
            startActivityForResult(intent, 17);
        } else {
            Intent intent = new Intent(context, SampleIdcardCaptorActivity.class);
            // Request 15 below must match the ID branch in onActivityResult, whose result arrives
            // as an image byte array.
            intent.putExtra("card_type", cardType);
            intent.putExtra("capture_mode", 0);
            intent.putExtra("duration_time", 10);
            startActivityForResult(intent, 15);
        }
    }

}
