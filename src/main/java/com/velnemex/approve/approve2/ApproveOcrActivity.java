/*
 * Runs one step of identity checking, chosen by an ApproveOcrMode read from the intent, which may
 * also carry earlier results. The photo is taken through UploadActivity. The uploaded image id
 * then goes to the server, either for text recognition (card front, back, bank card) or for a face
 * comparison (hand-held photo). Recognised text fills editable boxes the user can correct, and
 * confirming copies them into info and returns it with result code 23. The flags isImmediatelyOcr
 * and isHintSave, set during setup and after recognition, steer the picture dialog, the error
 * dialog and the back-key prompt.
 */
package com.velnemex.approve.approve2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.InfoApproveOcr;
import com.velnemex.micromall.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份证识别
 */
public class ApproveOcrActivity extends BaseActivity {

    /**
     * Chosen once in initData. It decides the title, which rows show, which endpoint is called and
     * which fields btnSure saves.
     */
    private ApproveOcrMode approveOcrMode;
    /**
     * Data carried in and returned: str0 and str1 hold the step's text values, imageId and
     * imageUrl the uploaded picture. It stays null only in IMAGE mode when the intent had none,
     * because the other modes create an empty one.
     */
    private InfoApproveOcrBack info;

    private ImageView mPicture;
    private View layoutName, layoutIdcard, layoutPeriod, layoutBank;
    private EditText mEditName, mEditIdcard, mEditPeriod, mEditBank;
    private TextView mBtn;

    /**
     * True when the screen opened without a stored picture. The picture dialog then skips its
     * overwrite confirmation, and the error dialog closes the screen.
     */
    private boolean isImmediatelyOcr;// 是否立即打开拍照
    /**
     * Set only after a recognition result arrives, so a back press asks before dropping fields the
     * user has not confirmed.
     */
    private boolean isHintSave;// 是否提示 保存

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
        setContentView(R.layout.wannoo_activity_approve_ocr);
        // initView must run first, because initData writes into the views it looks up and may open
        // the camera at once.
        initView();
        initData();
    }

    private void initData() {
        final Intent intent = getIntent();
        // The extra is an ordinal into ApproveOcrMode: 0, also the default when it is missing,
        // gives FRONT, and 2 gives IMAGE; a value outside 0 to 3 throws.
        approveOcrMode = ApproveOcrMode.values()[intent.getIntExtra("wannooData", 0)];
        info = intent.getParcelableExtra(ApproveOcrHelper.PUT_EXTRA_NAME);
        switch (approveOcrMode) {
            case FRONT:
                setTitleText("身份证正面");
                if (info != null)
                    setInfoFront(info.getStr0(), info.getStr1());
                break;
            case BACK:
                setTitleText("身份证背面");
                if (info != null)
                    setInfoPeriod(info.getStr0());
                break;
            case BANK:
                setTitleText("银行卡正面");
                if (info != null)
                    setInfoBank(info.getStr0());
                break;
            case IMAGE:
                setTitleText("手持身份证照片");
                // The hand-held photo is sent together with the value in str0 (see toFace), so
                // without that value the error dialog replaces the camera.
                if (info == null || TextUtils.isEmpty(info.getStr0())) {
                    showErrorDialog("身份证信息出错！");
                } else {
                    if (TextUtils.isEmpty(info.getImageId())) {// 立即拍照
                        isImmediatelyOcr = true;
                        mBtn.setText("拍照上传");
                        toCammer();
                        mPicture.setImageResource(R.drawable.approve_new_example);
                    } else {
                        loadImage(info.getImageUrl());
                    }
                }
                // IMAGE handles its own null and camera cases, so return skips the common tail
                // below, which would otherwise create a fresh info and open the camera again.
                return;
        }
        // For the recognition modes, no incoming data means a first attempt: an empty info is made
        // for the callbacks to fill and the camera opens. Otherwise the earlier picture is shown
        // beside the fields already restored above.
        if (info == null) {// 立即拍照
            info = new InfoApproveOcrBack();
            isImmediatelyOcr = true;
            mBtn.setText("拍照上传");
            toCammer();
        } else {
            loadImage(info.getImageUrl());
        }
    }

    /**
     * Used both when restoring incoming data and after recognition; it also makes the rows
     * visible.
     */
    private void setInfoFront(String name, String idcard) {
        mEditName.setText(name);
        mEditIdcard.setText(idcard);
        layoutName.setVisibility(View.VISIBLE);
        layoutIdcard.setVisibility(View.VISIBLE);
    }

    private void setInfoPeriod(String period) {
        mEditPeriod.setText(period);
        layoutPeriod.setVisibility(View.VISIBLE);
    }

    private void setInfoBank(String bankNumber) {
        mEditBank.setText(bankNumber);
        layoutBank.setVisibility(View.VISIBLE);
    }

    private void loadImage(String url) {
        ToolsImage.loader(context, url, mPicture);
    }

    private void initView() {
        mPicture = (ImageView) findViewById(R.id.wannoo_approve_ocr_picture);
        mPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a picture already exists, a confirmation sits between this choice and the
                // camera, so a stored photo is not replaced by one tap.
                String title = isImmediatelyOcr ? "拍摄" : "重新拍摄";
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(new String[]{title},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (isImmediatelyOcr) {// 立即拍照
                                    pictureClick();
                                } else {
                                    ToolsDialog.showSureDialogCancelableTrue(context,
                                            "照片已存在，是否重新拍摄？",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    pictureClick();
                                                }
                                            });
                                }
                            }

                            private void pictureClick() {
                                toCammer();
                            }
                        });
                builder.show();
            }
        });

        layoutName = findViewById(R.id.wannoo_approve_ocr_name_btn);
        layoutIdcard = findViewById(R.id.wannoo_approve_ocr_idcard_btn);
        layoutPeriod = findViewById(R.id.wannoo_approve_ocr_period_btn);
        layoutBank = findViewById(R.id.wannoo_approve_ocr_bank_btn);

        mEditName = (EditText) findViewById(R.id.wannoo_approve_ocr_name);
        mEditIdcard = (EditText) findViewById(R.id.wannoo_approve_ocr_idcard);
        mEditPeriod = (EditText) findViewById(R.id.wannoo_approve_ocr_period);
        mEditBank = (EditText) findViewById(R.id.wannoo_approve_ocr_bank);

        // The button's text doubles as state: btnSure checks for "拍照" to choose between opening
        // the camera and validating.
        mBtn = (TextView) findViewById(R.id.wannoo_approve_ocr_btn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 上传页面返回的图片
        if (requestCode == 999 && resultCode == 23 && data != null) {
            final String imageId = data.getStringExtra("id");
            final String imageUrl = data.getStringExtra("url");
            // The hand-held step compares faces, and every other mode runs text recognition.
            if (ApproveOcrMode.IMAGE == approveOcrMode)
                toFace(imageId, imageUrl);
            else
                toOcr(imageId, imageUrl);
        }
    }

    private void toFace(final String imageId, final String imageUrl) {
        Map<String, String> map = new HashMap<>();
        // The two ids are joined with a comma, e.g. str0 "a1" and new id "b2" give "a1,b2".
        map.put("file_ids", info.getStr0() + "," + imageId);
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/ocr/send_face")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        // 保存
                        info.setImageId(imageId);
                        // info and the shown picture change only when this callback runs, so until
                        // then the previous picture stays in place.
                        info.setImageUrl(imageUrl);
                        loadImage(imageUrl);
                        // 提示
                        ToolsDialog.showHintDialog(
                                context,
                                "手持身份证照片比对成功，请继续认证银行卡信息。",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Unlike the recognition modes, this step returns right
                                        // after the dialog, with no separate confirm tap.
                                        setResult();
                                    }
                                });
                    }
                });
    }

    private void toOcr(final String imageId, final String imageUrl) {
        String type;
        switch (approveOcrMode) {
            case FRONT:
                type = "idcard_front";
                break;
            case BACK:
                type = "idcard_back";
                break;
            // IMAGE never reaches this switch because onActivityResult routes it to toFace, so the
            // default covers only BANK.
            default:// case BANK:
                type = "bankcard";
                break;
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("file_id", imageId);

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/ocr/send_ocr")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        // 解析识别结果
                        InfoApproveOcr infoOcr = new Gson().fromJson(json, InfoApproveOcr.class);
                        switch (approveOcrMode) {
                            case FRONT: {
                                String name = infoOcr.getName();
                                String idcard = infoOcr.getIdcard();
                                setInfoFront(name, idcard);
                            }
                            break;
                            case BACK: {
                                String period = infoOcr.getPeriod();
                                setInfoPeriod(period);
                            }
                            break;
                            case BANK: {
                                // Spaces are stripped, so a number shown as "1234 5678" is stored
                                // as "12345678".
                                String bankNumber = infoOcr.getBank_number().replace(" ", "");
                                setInfoBank(bankNumber);
                            }
                            break;
                        }
                        // 保存
                        info.setImageId(imageId);
                        // Storing the new image id lets btnSure's image check pass.
                        info.setImageUrl(imageUrl);
                        loadImage(imageUrl);
                        // 提示
                        isHintSave = true;
                        // 修改按钮点击效果
                        mBtn.setText("核对无误");
                    }
                });
    }

    /**
     * While the label still asks for a photo, the button reopens the camera. Otherwise it needs an
     * uploaded image id, then trims the mode's fields and stops at the first empty one with an
     * error on it. Only when every field passes are they copied into info and returned.
     */
    private void btnSure() {
        if (mBtn.getText().toString().contains("拍照")) {
            toCammer();
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getImageId())) {
            showErrorDialog("图片出错啦！请返回重试");
            return;
        }
        // IMAGE has no editable field, so it falls through to setResult with info unchanged.
        switch (approveOcrMode) {
            case FRONT: {
                String name = mEditName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    mEditName.setError("请输入正确的姓名");
                    return;
                }
                mEditName.setError(null);
                String idcard = mEditIdcard.getText().toString().trim();
                if (TextUtils.isEmpty(idcard)) {
                    mEditIdcard.setError("请输入正确的身份证号");
                    return;
                }
                mEditIdcard.setError(null);
                // Name and id number fill info's two strings, the same slots initData reads back
                // through setInfoFront.
                info.setStr0(name);
                info.setStr1(idcard);
            }
            break;
            case BACK: {
                String period = mEditPeriod.getText().toString().trim();
                if (TextUtils.isEmpty(period)) {
                    mEditPeriod.setError("请输入正确的有效期");
                    return;
                }
                mEditPeriod.setError(null);
                info.setStr0(period);
            }
            break;
            case BANK: {
                String bankNumber = mEditBank.getText().toString().trim();
                if (TextUtils.isEmpty(bankNumber)) {
                    mEditBank.setError("请输入正确的银行卡号");
                    return;
                }
                info.setStr0(bankNumber);
            }
            break;
        }
        setResult();
    }

    /**
     * info goes back under "wannooData", the same key the mode arrived under, with result code 23.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("wannooData", info);
        setResult(23, intent);// 回传数据
        finish();
    }

    /**
     * Request code 999 matches the check in onActivityResult; mode 11 is handed to the upload
     * screen.
     */
    private void toCammer() {
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("mode", 11);
        startActivityForResult(intent, 999);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    @Override
    public void onBackPressed() {
        // With no unconfirmed recognition result, back works normally. Otherwise the user may
        // leave or save, and saving runs the same path as tapping the button, field checks
        // included.
        if (!isHintSave) {
            super.onBackPressed();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("当前信息未保存，是否离开？");
        builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBtn.performClick();
            }
        });
        builder.show();
    }

    private void showErrorDialog(final String msg) {
        // runOnUiThread lets any caller show the dialog. On OK the screen closes only in the
        // immediate-photo case; otherwise the user stays with the existing picture.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isImmediatelyOcr) {
                            finish();
                        }
                    }
                });
            }
        });
    }
}
