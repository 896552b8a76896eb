/*
 * First step of real-name verification. It keeps a draft of three OCR results (ID front, ID back,
 * picture) that is loaded from the disk cache under "approveFirst" and shown as text summaries. A
 * field button checks camera permission, then opens ApproveOcrActivity in the matching mode, and a
 * result code of 23 stores the returned info into the draft slot chosen by ocrMode. Next validates
 * the draft, caches it and opens the second step. When that step returns 23, the cache is cleared
 * and 23 is passed up.
 */
package com.velnemex.approve.approve2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

/*
 * 实名认证 firstActivity
 */
public class ApproveFirstActivity
        extends BaseActivity
        implements View.OnClickListener {

    /**
     * Set true once any OCR result is accepted and false once the draft is cached on Next. It
     * decides whether pressing back asks to save.
     */
    private boolean isHintSave;

    /**
     * The draft that is saved to the cache, to instance state and passed to the second step.
     */
    private InfoApproveFirst infoFirst;

    private InfoApproveOcrBack infoFront;

    private InfoApproveOcrBack infoBack;

    private InfoApproveOcrBack infoImage;

    private ToolsSaveCache toolsCache;

    private TextView mTextName;
    private TextView mTextIdcard;
    private TextView mTextPeriod;
    private TextView mTextPicture;

    /**
     * Remembers which OCR screen was launched so the result fills the right slot. It is kept as an
     * ordinal across recreation because the result can arrive after the activity is rebuilt.
     */
    private ApproveOcrMode ocrMode = ApproveOcrMode.FRONT;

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
        setContentView(R.layout.wannoo_activity_approve_first);
        // Must run before initData, because the set methods write into the text views found here.
        initView();
        toolsCache = ToolsSaveCache.get(getApplicationContext());
        infoFirst = (InfoApproveFirst) toolsCache.getAsObject("approveFirst");
        // No cached draft, or the cast yields null, so a fresh empty draft is used.
        if (infoFirst == null) infoFirst = new InfoApproveFirst();
        initData();
    }

    private void initData() {
        setFront(infoFirst.getFrontInfo());
        setBack(infoFirst.getBackInfo());
        setPicture(infoFirst.getImageInfo());
    }

    private void setFront(InfoApproveOcrBack info) {
        infoFront = info;
        // With no front info both fields show empty. Otherwise the name comes from Str0 and the ID
        // number from Str1.
        mTextName.setText(infoFront == null ? "" : infoFront.getStr0());
        mTextIdcard.setText(infoFront == null ? "" : infoFront.getStr1());
    }

    private void setBack(InfoApproveOcrBack info) {
        infoBack = info;
        mTextPeriod.setText(infoBack == null ? "" : infoBack.getStr0());
    }

    private void setPicture(InfoApproveOcrBack info) {
        infoImage = info;
        // Shows "已添加" only when the image info exists and has a non-empty image id.
        mTextPicture.setText(infoImage == null ||
                TextUtils.isEmpty(infoImage.getImageId()) ? "未添加" : "已添加");
    }

    private void initView() {
        setTitleText("实名认证");

        mTextName = findViewById(R.id.wannoo_approve_first_name);
        mTextIdcard = findViewById(R.id.wannoo_approve_first_idcard);
        mTextPeriod = findViewById(R.id.wannoo_approve_first_period);
        mTextPicture = findViewById(R.id.wannoo_approve_first_picture);

        findViewById(R.id.wannoo_approve_first_name_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_first_idcard_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_first_period_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_first_picture_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_first_next_btn).setOnClickListener(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ocrMode", ocrMode.ordinal());
        try {
            // A failure to serialize is ignored, so the draft is then not restored from instance
            // state.
            outState.putSerializable("approveFirst", infoFirst);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This depends on the enum keeping the same constant order as when the value was saved. If
        // the key is absent, the current mode is kept.
        ocrMode = ApproveOcrMode.values()[savedInstanceState.getInt("ocrMode", ocrMode.ordinal())];
        try {
            InfoApproveFirst info =
                    (InfoApproveFirst) savedInstanceState
                            .getSerializable("approveFirst");
            // The draft is replaced and redisplayed only when one was saved.
            if (info != null) {
                infoFirst = info;
                initData();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wannoo_approve_first_next_btn) {
            toNext();
        } else {
            // Every button except Next leads to OCR. Without permission, the id is kept in checkId
            // so the same action can resume after the grant.
            if (isGetPermission()) {
                toOcr(id);
            } else {
                checkId = id;
            }
        }
    }

    private void toNext() {
        String hint = ApproveOcrHelper.getFirstHint(infoFirst);
        // A non-empty hint means something required is missing, so the screen stays and the hint
        // is shown.
        if (!TextUtils.isEmpty(hint)) {
            ToolsToast.showToast(hint);
        } else {
            // The draft is cached here, so a later back press exits without the save prompt.
            isHintSave = false;
            toolsCache.put("approveFirst", infoFirst);

            Intent intent = new Intent(context, ApproveSecondActivity.class);
            intent.putExtra("wannooData", infoFirst);
            // Request code 888 is what onActivityResult uses to tell the second step apart from
            // OCR.
            startActivityForResult(intent, 888);
        }
    }

    private int checkId;

    /**
     * 获取拍照权限・
     */
    private boolean isGetPermission() {
        boolean check = true;
        // Below API 23, permissions are granted at install and this always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(
                    context, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                check = false;
                ToolsToast.showToast("使用摄像头，需要授权应用使用设备的摄像头，请点击允许");
                // The request runs asynchronously under code 123. Returning false defers toOcr
                // until the result arrives.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, 123);
            }
        }

        return check;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (123 == requestCode) {
            // Only one permission is requested, so only the first result is checked.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toOcr(checkId);
            } else {
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "您未授权应用使用设备的摄像头，无法正常进行资料认证。\n" +
                                "请前往应用权限设置界面进行修改？", null);
            }
        }
    }

    /**
     * 跳转拍照上传界面
     */
    private void toOcr(int id) {
        InfoApproveOcrBack info;
        // The period button maps to BACK and the picture button to IMAGE. The name and ID number
        // buttons both fall through to FRONT.
        if (id == R.id.wannoo_approve_first_period_btn) {
            ocrMode = ApproveOcrMode.BACK;
            info = infoBack;
        } else if (id == R.id.wannoo_approve_first_picture_btn) {
            // The picture step needs a front capture with an image id first.
            if (infoFront == null ||
                    TextUtils.isEmpty(infoFront.getImageId())) {
                ToolsToast.showToast("请先填写姓名和身份证号");
                return;
            }
            ocrMode = ApproveOcrMode.IMAGE;
            info = infoImage;
            // The front image id and URL are copied into the picture info's Str0 and Str1 before
            // launching.
            info.setStr0(infoFront.getImageId());
            info.setStr1(infoFront.getImageUrl());
        } else {
            ocrMode = ApproveOcrMode.FRONT;
            info = infoFront;
        }

        Intent intent = new Intent(context, ApproveOcrActivity.class);
        intent.putExtra("approveWannoo", info);
        // The current slot info goes along with the mode ordinal. Request code 777 is not checked
        // on return, since any code other than 888 is treated as an OCR result.
        intent.putExtra("wannooData", ocrMode.ordinal()); // 传入 OCR 模式
        startActivityForResult(intent, 777);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (888 == requestCode) {
            // Result 23 from the second step means the flow finished. The draft cache is removed
            // and 23 is reported to the caller.
            if (23 == resultCode) {
                toolsCache.remove("approveFirst");
                setResult(23);
                finish();
            }
        } else {
            // Only result 23 with data counts. A cancel leaves the draft and isHintSave unchanged.
            if (resultCode == 23 && data != null) {
                isHintSave = true;
                InfoApproveOcrBack info =
                        data.getParcelableExtra("wannooData");
                // ocrMode, saved before launch, picks the slot. Each branch updates both the draft
                // and the displayed summary.
                switch (ocrMode) {
                    case FRONT:
                        infoFirst.setFrontInfo(info);
                        setFront(info);
                        break;
                    case BACK:
                        infoFirst.setBackInfo(info);
                        setBack(info);
                        break;
                    case IMAGE:
                        infoFirst.setImageInfo(info);
                        setPicture(info);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no unsaved OCR results, back behaves normally. Otherwise a dialog appears, and its
        // confirm action caches the draft and closes the screen.
        if (!isHintSave) {
            super.onBackPressed();
        } else {
            ToolsDialog.showHintSaveDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toolsCache.put("approveFirst", infoFirst);
                    finish();
                }
            });
        }
    }
}
