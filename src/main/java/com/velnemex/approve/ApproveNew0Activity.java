/*
 * Runs the first step of real-name verification. The user photographs the front and back of an ID
 * card, the OCR SDK reads each side, the picture is uploaded, and the recognised name, ID number
 * and validity period are shown and stored in toolsUserApprove. Text typed into the name and
 * number fields is saved to the same store on every change, and initData refills the screen from
 * it on creation. A hand-held ID photo is uploaded through UploadActivity under request 18, and
 * the next step opens only once getIdentityCardMessage reports nothing missing.
 */
package com.velnemex.approve;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.idcard.TengineID;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.micromall.R;
import java.io.File;

public class ApproveNew0Activity extends ApproveNewOcrBaseActivity implements
        View.OnClickListener {
    /**
     * Both card sides use this request code; the side is told apart by the contentType extra that
     * the camera screen hands back.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    /**
     * Both sides share one file under the app's private files directory, and each capture deletes
     * and recreates it, so it only ever holds the latest photo.
     */
    private String filePath;

    private Context context;

    private ProgressDialog progressDialog;

    private EditText textName;
    private EditText textIdnum;
    private TextView textPeriod;

    private ImageView image;
    /**
     * Id of the uploaded hand-held photo, restored from toolsUserApprove in initData and replaced
     * when UploadActivity returns.
     */
    private String imageId;

    private String urlPath = "http://203.0.113.10:8080/ocrchannel/" +
            "ocr/ocrMessage?userId=" + ToolsUser.getUserId() + "&enginetype=idc";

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
        // The path is set before initView and initData, since the click handlers and the OCR
        // callback read it.
        filePath = new File(getFilesDir(), "rrg/abc.jpg").getPath();
        setContentView(R.layout.activity_approve_new0);
        context = this;
        initView();
        initData();
    }

    /**
     * Tells the base class which engine type to use for card recognition.
     */
    @Override
    protected TengineID initTengineID() {
        return TengineID.TIDCARD2;
    }

    private void initData() {
        // Runs after initView so the views exist; an exception stops the refill part way and
        // leaves the later fields as the layout set them.
        try {
            //页面重绘
            setTextFront();
            setTextBack();
            imageId = toolsUserApprove.getImageId();
            ToolsImage.loader(context, toolsUserApprove.getImageUrl(), image);
        } catch (Exception e) {
            //暂时不处理
        }
    }

    private void initView() {
        initHeadView();

        findViewById(R.id.name_btn).setOnClickListener(this);
        findViewById(R.id.idnum_btn).setOnClickListener(this);
        findViewById(R.id.period_btn).setOnClickListener(this);

        textName = (EditText) findViewById(R.id.name);
        textName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including setText from setTextFront and from the OCR callback,
                // writes the whole current text back, so the stored name follows what is on
                // screen; a null Editable is stored as an empty string.
                toolsUserApprove.saveName(s == null ? "" : s.toString());
            }
        });

        textIdnum = (EditText) findViewById(R.id.idnum);
        textIdnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same persistence for the ID number, through saveIdNUm.
                toolsUserApprove.saveIdNUm(s == null ? "" : s.toString());
            }
        });
        textPeriod = (TextView) findViewById(R.id.period);

        findViewById(R.id.image_btn).setOnClickListener(this);
        image = (ImageView) findViewById(com.galsara.sdk.R.id.image);

        findViewById(R.id.btn).setOnClickListener(this);

    }

    private void initHeadView() {
        setTitleText("实名认证");
        // Marks the first step tab as current; tapping the second tab goes through btnNext, so it
        // is blocked by the same check as the next button.
        findViewById(R.id.approve_item0).setSelected(true);
        findViewById(R.id.approve_item1).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("资料认证页0onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");

        //拍照上传
        if (requestCode == REQUEST_CODE_CAMERA &&
                resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The camera screen returns the contentType it was started with, IDCardFront or
                // IDCardBack, and that picks the side passed to the OCR request; any other or
                // empty value is ignored.
                String tmpPath = data.getStringExtra("contentType");
                LogUtils.e(data.getExtras().toString());

                if (!TextUtils.isEmpty(tmpPath)) {
                    if ("IDCardFront".equals(tmpPath)) {
                        recognizeIDCard(getIDCardParams("front", filePath));
                    } else if ("IDCardBack".equals(tmpPath)) {
                        recognizeIDCard(getIDCardParams("back", filePath));
                    }
                }
            }
        }

        //手持身份证照片上传返回
        if (18 == requestCode && 23 == resultCode) {
            imageId = data.getStringExtra("id");
            String url = data.getStringExtra("url");
            ToolsImage.loader(context, url, image);
            toolsUserApprove.saveImageId(imageId);
            toolsUserApprove.saveImageUrl(url);
        }

        //下一页反馈
        if (REQUEST_CODE_NEXT == requestCode) {
            if (23 == resultCode) {//认证成功
                setResult(23);
                finish();
            } else if (22 == resultCode) {//认证失败
                //结束本页
                finish();
            }
        }
    }

    //设置信息正面
    private void setTextFront() {
        String name = toolsUserApprove.getName();
        // Both fields are enabled only when a name was stored, matching the OCR callback, which
        // enables them together after a full front read; the ID number is shown in any case.
        if (!TextUtils.isEmpty(name)) {
            textName.setEnabled(true);
            textIdnum.setEnabled(true);
            textName.setText(name);
        }
        textIdnum.setText(toolsUserApprove.getIdNum());
    }

    //设置信息反面
    private void setTextBack() {
        textPeriod.setText(toolsUserApprove.getPeriod());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_btn:
            case R.id.idnum_btn:
                idCardFront();
                break;
            case R.id.period_btn:
                idCardBack();
                break;
            case R.id.btn:
            case R.id.approve_item1:
                btnNext(v);
                break;
            case R.id.image_btn:
                btnImage();
                break;
            default:
                break;
        }
    }

    //点击事件
    private void btnNext(View view) {
        // A non-empty message describes what is still missing and is shown in a snackbar instead
        // of moving on.
        String msg = toolsUserApprove.getIdentityCardMessage();

        if (!TextUtils.isEmpty(msg)) {
            showSnackbar(view, msg);
        } else {
            startActivityForResult(new Intent(context, ApproveNew1Activity
                    .class), REQUEST_CODE_NEXT);
        }
    }

    //拍照信息上传
    private void recognizeIDCard(IDCardParams param) {
        // The dialog is dismissed on every handled path: inside the upload callback for either
        // side, or in onError.
        showProgressDialog();
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(final IDCardResult result) {
                // The side reported back by the SDK chooses the branch, not the side that was
                // requested.
                switch (result.getIdCardSide()) {
                    case "front":
                        // The captured file is uploaded first, and the recognised words are used
                        // only inside the upload callback, so nothing is saved unless the upload
                        // reports back. The lambda's imageId is the uploaded picture's id and
                        // shadows the field, which stays unchanged.
                        uploadImage(ImageUtils.getBitmap(FileUtils.getFileByPath(filePath)), (imageId, imageUrl) -> {
                            String idNum = result.getIdNumber().getWords();
                            String name = result.getName().getWords();
                            // Name, number and front image id are saved only when both words are
                            // present; the number field is filled in either case, and its watcher
                            // then saves that text too.
                            if (ObjectUtils.isNotEmpty(name) &&
                                    ObjectUtils.isNotEmpty(idNum)) {
                                toolsUserApprove.saveImageFrontId(imageId);
                                toolsUserApprove.saveIdNUm(idNum);
                                toolsUserApprove.saveName(name);
                                textIdnum.setEnabled(true);
                                textName.setEnabled(true);
                                textName.setText(name);
                            }
                            textIdnum.setText(idNum);
                            dismissProgressDialog();
                        });
                        break;
                    case "back":
                        uploadImage(ImageUtils.getBitmap(FileUtils.getFileByPath(filePath)), (imageId, imageUrl) -> {
                            // The period is stored as sign date, a dash, then expiry date, exactly
                            // as the SDK read them: 20200101 and 20300101 become
                            // 20200101-20300101.
                            StringBuffer sb = new StringBuffer();
                            sb.append(result.getSignDate().getWords());
                            sb.append("-");
                            sb.append(result.getExpiryDate().getWords());
                            toolsUserApprove.savePeriod(sb.toString());
                            textPeriod.setText(sb.toString());
                            toolsUserApprove.saveImageBackId(imageId);
                            dismissProgressDialog();
                        });
                        break;
                }
            }

            @Override
            public void onError(OCRError error) {
                // A recognition failure shows the SDK's error text and leaves the stored data
                // untouched.
                ToastUtils.showLong(error.toString());
                dismissProgressDialog();
            }
        });
    }

    private void idCardFront() {
        // Clears any earlier photo before opening the camera; if the file cannot be recreated, the
        // camera is not started.
        if (!FileUtils.createFileByDeleteOldFile(filePath)) {
            return;
        }
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("contentType", "IDCardFront");
        intent.putExtra("outputFilePath", filePath);
        // The two native flags go to the SDK's camera screen along with the output path that the
        // photo is written to.
        intent.putExtra("nativeEnable", true);
        intent.putExtra("nativeEnableManual", true);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void idCardBack() {
        if (!FileUtils.createFileByDeleteOldFile(filePath)) {
            return;
        }
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("contentType", "IDCardBack");
        intent.putExtra("outputFilePath", filePath);
        intent.putExtra("nativeEnable", true);
        intent.putExtra("nativeEnableManual", true);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    //拍摄照片
    private void toOliveapp(final int type) {
        // Type codes used here and in the two helpers below: 1 is the ID number, 2 the validity
        // period, 3 the hand-held photo, and anything else the name. An empty value goes straight
        // to capture, while a filled one asks for confirmation first.
        if (TextUtils.isEmpty(getMesage(type))) {
            toOnClickt(type);
        } else {
            ToolsDialog.showSureDialogCancelableTrue(context, getHintMesage(type),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            //当有内容时拍照
                            toOnClickt(type);
                        }
                    }
            );
        }
    }

    //获取已填写的信息
    private String getMesage(int type) {
        String str;
        if (3 == type) {
            str = imageId;
        } else {
            TextView edit;
            if (1 == type) {
                edit = textIdnum;
            } else if (2 == type) {
                edit = textPeriod;
            } else {
                edit = textName;
            }
            // Values are trimmed, so a field holding only spaces counts as empty.
            str = edit.getText().toString().trim();
        }

        return str;
    }

    //获取提示信息
    private String getHintMesage(int type) {
        if (3 == type) {
            return "手持身份证照片已拍摄，是否重新拍摄？";
        } else {
            String txt;
            if (1 == type) {
                txt = "身份号码";
            } else if (2 == type) {
                txt = "有效期限？";
            } else {
                txt = "姓名";
            }

            return txt + "已填写，是否重新填写？";
        }
    }

    //点击事件拍照
    private void toOnClickt(int type) {
        // The period (2) is on the card's back, the photo (3) goes through UploadActivity, and the
        // name and number are read from the front.
        if (2 == type) {
            toIdCardOcr(true);
        } else if (3 == type) {
            btnImage();
        } else {
            toIdCardOcr(false);
        }
    }

    //上传手持身份证照片
    private void btnImage() {
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("mode", 11);
        // Request code 18 is what onActivityResult matches, together with result 23, to take the
        // uploaded photo.
        startActivityForResult(intent, 18);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    //身份证OCR认证
    private void toIdCardOcr(boolean isCon) {
        // Uses the base class's request codes and toOcr rather than the camera flow above.
        toOcr(isCon ? REQUEST_CODE_IDCARD_BACK : REQUEST_CODE_IDCARD_FRONT);
    }

    //结束本页
    @Override
    public void btnFinish(View v) {
        toFinish();
    }

    //手机返回事件
    @Override
    public void onBackPressed() {
        toFinish();
    }

    //结束本页
    private void toFinish() {
        // The back button and btnFinish both lead here, and the page closes only if the user
        // confirms the warning that the data has not been submitted.
        ToolsDialog.showSureDialogCancelableTrue(this, "资料未提交，是否离开当前界面？", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });
    }

    @Override
    protected void showProgressDialog() {
        // Indeterminate and not cancelable, so the user cannot close it while recognition and
        // upload are running.
        progressDialog = ProgressDialog.show(context, "", "稍等……", true,
                false);
    }

    @Override
    protected void dismissProgressDialog() {
        // Guarded so that it does nothing if no dialog was created or it is already closed.
        if (ObjectUtils.isNotEmpty(progressDialog) && progressDialog
                .isShowing()) {
            progressDialog.dismiss();
        }
    }
}
