/*
 * Drives the identity-verification screen. Tapping either card area runs a user query and then the
 * PaySDK OCR scan for the front or back of an identity card, which fills the name, number and
 * validity fields and keeps each card image. Commit saves the name and number with SdkUserSave,
 * checks the validity text and the SDK user's real name, and then chains SdkOCRAuth, a live face
 * capture with SdkFace, and SdkFaceAuth. Success opens the bind-card screen; a face-auth failure
 * offers manual review. The activity binds to the PaySDK singleton in onCreate and unbinds in
 * onDestroy.
 */
package com.velnemex.fulinm;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.socks.library.KLog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.fulinm.listener.IExcuteListener;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.bean.User;
import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.SdkAppAuth;
import com.galsara.sdk.excute.SdkFace;
import com.galsara.sdk.excute.SdkFaceAuth;
import com.galsara.sdk.excute.SdkOCR;
import com.galsara.sdk.excute.SdkOCRAuth;
import com.galsara.sdk.excute.SdkUserQuery;
import com.galsara.sdk.excute.SdkUserSave;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.excute.iexcute.FaceListener;
import com.galsara.sdk.excute.respose.Key;
import com.galsara.sdk.excute.respose.KeyOCR;
import com.galsara.sdk.excute.respose.KeyUserQuery;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户实名认证
 */

public class FlmAuthActivity extends BaseActivity {

    /**
     * Holds the same object as this, so that intents can be built inside the anonymous listener
     * classes.
     */
    private FlmAuthActivity mActivity;
    private TextView mTvCommit,mTvTip;
    private TextView mTvManualAudit;
    private ImageView imgIdentityFront, imgIdentityBack;
    /**
     * Comes from the "status" intent extra and defaults to 0. Only the value 2 changes the screen,
     * hiding the form and showing the tip.
     */
    private int mStatus;

    private EditText mIdentityName;
    private EditText mIdentityNum;
    private TextView mIdentityDate;
    private LinearLayout mLnIdentity1;
    private LinearLayout mLnIdentity2;
    private LinearLayout mLnContent;

    /**
     * Card images from the OCR step. Each stays null until its side has been scanned, and commit
     * sends both as they stand.
     */
    private Bitmap bmpFace = null;
    private Bitmap bmpBack = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_auth);
        mActivity = this;


        // Binding happens before any SDK request this screen makes, and onDestroy undoes it.
        PaySDK.getInstance().bind(this);

        setTitleText("通道申请");
        mStatus = getIntent().getIntExtra("status", 0);
        KLog.e("mStatus" + mStatus);
        setTitleText("实名认证审核");
        // initView must run first, because setListener uses the views it looks up.
        initView();
        setListener();

    }


    /**
     * Authorizes the app key with SdkAppAuth and shows a toast on success. Only onNext is
     * overridden.
     */
    private void appAuth() {
        PaySDK.net(SdkAppAuth.class)
                .appkey("YOUR_APP_KEY")
                .excute(this, new IExcuteListener() {
                    @Override
                    public void onNext(TAG tag, Key key) {
                        ShowUtils.showToast("授权认证结果:::成功");
                    }
                });

    }

    private void initView() {
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        imgIdentityFront = (ImageView) findViewById(R.id.img_identity1);
        imgIdentityBack = (ImageView) findViewById(R.id.img_identity2);
        mTvTip=(TextView)findViewById(R.id.tv_tip);
        mLnContent=(LinearLayout)findViewById(R.id.ln_content);
        mIdentityName = (EditText) findViewById(R.id.edit_identity_name);
        mIdentityNum = (EditText) findViewById(R.id.edit_identity_num);
        mIdentityDate = (TextView) findViewById(R.id.tv_identity_date);
        mLnIdentity1 = (LinearLayout) findViewById(R.id.ln_identity1);
        mLnIdentity2 = (LinearLayout) findViewById(R.id.ln_identity2);
        mTvManualAudit=(TextView)findViewById(R.id.tv_manual_audit);
    }

    private void setListener() {

        // With status 2 no click listeners are attached, so the hidden form cannot be used from
        // this screen.
        if (mStatus==2){
            mTvTip.setVisibility(View.VISIBLE);
            mLnContent.setVisibility(View.GONE);
        }else {
            mTvTip.setVisibility(View.GONE);
            mLnContent.setVisibility(View.VISIBLE);
            mLnIdentity1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the front-side tap checks permissions. If one is missing, the tap just
                    // raises a request, and the user must tap again after answering.
                    boolean getPermission = isGetPermission();
                    if (!getPermission){
                        return;
                    }
                    userQueryfaceAuth(true);
                }
            });

            // The back-side tap goes straight to the query and scan, with no permission check of
            // its own.
            mLnIdentity2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userQueryfaceAuth(false);
                }
            });


            mTvCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSave();
                }
            });

            mTvManualAudit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //人工处理
                    ManualRealAuth();

                }
            });
        }


    }



    /**
     *人工处理实名认证
     */
    public void ManualRealAuth(){
        // Queries the user by phone and picks a manual-review screen. Nothing opens if the SDK
        // already reports real-name status; an authenFlag of "1" opens the second step, and any
        // other value opens the first. Both screens get flag "auth".
        PaySDK.net(SdkUserQuery.class)
                .phone(ToolsUser.getUserPhone())
                .excute(FlmAuthActivity.this, new ExcuteListener<KeyUserQuery>() {
                    @Override
                    public void onNext(TAG tag, KeyUserQuery key) {
                        KLog.e("用户信息查询成功，状态"+key.authenFlag());
                        if (PaySDK.getInstance().isRealName()){
                            ToolsToast.showToast("已经实名认证了");
                        }else {
                            if (TextUtils.equals("1", key.authenFlag())){
                                Intent manualIntent = new Intent(mActivity, FlmManualRealAuthSecondActivity.class);
                                manualIntent.putExtra("flag", "auth");
                                startActivity(manualIntent);
                            }else {
                                Intent intent = new Intent(mActivity, FlmManualRealAuthOneActivity.class);
                                intent.putExtra("flag", "auth");
                                startActivity(intent);
                            }
                        }


                    }

                    @Override
                    public void onError(TAG errorTag, String errorCode, String msg) {
                        ToolsToast.showToast("用户信息查询失败，状态"+errorCode);
                    }
                },false);
    }




    /**
     * 先查询用户信息，再跳转到身份信息识别界面
     */
    private void userQueryfaceAuth(final boolean isFace) {
        // The query result is only shown in a toast. Any successful query continues to the scan
        // for the requested side, whatever authenFlag is, and a failed query stops here.
        PaySDK.net(SdkUserQuery.class)
                .phone(ToolsUser.getUserPhone())
                .excute(FlmAuthActivity.this, new ExcuteListener<KeyUserQuery>() {
                    @Override
                    public void onNext(TAG tag, KeyUserQuery key) {
                        ToolsToast.showToast("用户信息查询成功，状态"+key.authenFlag());
                        faceAuth(isFace);
                    }

                    @Override
                    public void onError(TAG errorTag, String errorCode, String msg) {
                        ToolsToast.showToast("用户信息查询失败，状态"+errorCode);
                    }
                },false);
    }

    /**
     * Formats the date as year, month and day joined by dashes, using the default locale and time
     * zone.
     */
    public  String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }

    /**
     * Runs the OCR scan for one card side, where true asks for the front. The result's own isFace
     * decides which fields and image are filled, not the argument.
     */
    public void faceAuth(boolean  isFace) {
        PaySDK.net(SdkOCR.class)
                .Ocrkey("YOUR_OCR_KEY")
                .isFace(isFace)
                .excute(FlmAuthActivity.this, new ExcuteListener<KeyOCR>() {
                    @Override
                    public void onNext(TAG tag, KeyOCR key) {
                        // The front side supplies the number, the name and its image. The back
                        // side supplies the validity text that commit later splits on "-".
                        if (key.isFace()) {
                            bmpFace = key.bitmap();
                            mIdentityNum.setText(key.iDCard());
                            mIdentityName.setText(key.realName());
                            imgIdentityFront.setImageBitmap(key.bitmap());
                        } else {
                            bmpBack = key.bitmap();
                            mIdentityDate.setText(key.timeAuth());
                            imgIdentityBack.setImageBitmap(key.bitmap());
                        }
                    }
                });
    }

    /**
     * Saves the typed name and number first. commit runs only from this save's success callback.
     */
    public void onSave() {
        PaySDK.net(SdkUserSave.class)
                .realName(mIdentityName.getText().toString())
                .idCard(mIdentityNum.getText().toString())
                .excute(FlmAuthActivity.this, new ExcuteListener() {
                    @Override
                    public void onNext(TAG tag, Key key) {
                        ShowUtils.showToast("用户信息保存成功！");
                        KLog.e("@test=用户信息保存：onNext", key.getJson());

                        commit();
                    }

                    @Override
                    public void onError(TAG errorTag, String errorCode, String msg) {
                        ShowUtils.showToast("用户信息保存失败:" + errorCode);
                    }
                });
    }

    public void commit() {
        User user = PaySDK.getInstance().getUser();
        String identity_date = mIdentityDate.getText().toString();
        // The date field is filled only by a back-side scan, so an empty value means no usable
        // back scan and nothing is sent.
        if (TextUtils.isEmpty(identity_date)) {
            ToolsToast.showToast("身份证有效期获取失败");
            return;
        }
        // Expects a start and end split by "-", such as "2015.01.01-2035.01.01"; a
        // missing part leaves its time empty.
        String[] split = identity_date.split("-");
        String startTime = "";
        String endTime = "";
        if (split.length > 0 && !TextUtils.isEmpty(split[0])) {
            startTime = split[0];
        }
        if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
            endTime = split[1];
        }
        // The SDK user must already carry a real name. The typed name must then equal it exactly,
        // with case and spacing counted.
        if (TextUtils.isEmpty(user.getRealName())) {
            ToolsToast.showToast("请先完善(保存)用户信息");
            return;
        }
        if (!user.getRealName().equals(mIdentityName.getText().toString())) {
            //该姓名 与提交的实名信息验证不一致
            ToolsToast.showToast("请使用姓名为【" + user.getRealName() + "】的身份证件进行更新认证");
            return;
        }
        // Dots are removed from both dates before sending; for example, a start written as
        // YYYY.MM.DD is sent as YYYYMMDD. A part missing from the split is sent as an empty
        // string.
        PaySDK.net(SdkOCRAuth.class)
                .realName(mIdentityName.getText().toString())
                .idcardno(mIdentityNum.getText().toString())
                .startDate(startTime.replace(".", ""))
                .endDate(endTime.replace(".", ""))
                .idCard(bmpFace)
                .idCardBack(bmpBack)
                .excute(FlmAuthActivity.this, new IExcuteListener() {
                    @Override
                    public void onNext(TAG tag, Key key) {
                        // Each stage starts only from the previous stage's success callback. For
                        // SdkOCRAuth only onNext is overridden, so its failure path is whatever
                        // IExcuteListener provides.
                        PaySDK.net(SdkFace.class)
                                .excute(FlmAuthActivity.this, new FaceListener() {
                                    @Override
                                    public void onSuccess(boolean isSuccess, String faceImage) {
                                        // The face image string returned by the capture step is
                                        // passed on unchanged for face verification.
                                        PaySDK.net(SdkFaceAuth.class)
                                                .faceImage(faceImage)
                                                .excute(FlmAuthActivity.this, new IExcuteListener() {
                                                    @Override
                                                    public void onNext(TAG tag, Key key) {
                                                        ShowUtils.showToast("实名认证通过！");
                                                        startActivity(new Intent(FlmAuthActivity.this,FlmChangeBindCreditActivity.class));
                                                        // finish closes this screen, so pressing back on the
                                                        // bind-card screen does not return to the completed
                                                        // form.
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onError(TAG errorTag, String errorCode, String msg) {
                                                        ShowUtils.showToast(errorCode);
                                                        // After the error code is shown, confirming the
                                                        // dialog opens the first manual-review step with
                                                        // flag "auth". The user stays on this screen either
                                                        // way.
                                                        ToolsDialog.showSureDialogCancelableTrue(FlmAuthActivity.this, "实名认证失败，是否通过人工审核实名",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Intent intent = new Intent(FlmAuthActivity.this,FlmManualRealAuthOneActivity.class);
                                                                        intent.putExtra("flag","auth");
                                                                        startActivity(intent);
                                                                    }
                                                                });


                                                    }
                                                });
                                    }
                                });
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate so the SDK singleton no longer refers to this destroyed
        // activity.
        PaySDK.getInstance().unbind(this);
    }

    //动态权限
    /**
     * true 成功  false 失败
     * @return
     */
    private boolean isGetPermission() {
        // Checks write storage, then read storage, then the camera, and requests only the first
        // missing one under its own code (123, 124 or 125) before returning false. With several
        // permissions missing, the user must tap once for each. Below API level M it always
        // returns true.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                //如果没有写sd卡权限
                ActivityCompat.requestPermissions(FlmAuthActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},123);
                return false;
            }
            if (ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                //如果没有读sd卡权限
                ActivityCompat.requestPermissions(FlmAuthActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},124);
                return false;
            }
            if (ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                //如果没有相机权限
                ActivityCompat.requestPermissions(FlmAuthActivity.this,new String[]{Manifest.permission.CAMERA},125);
                return false;
            }

        }
        return true;
    }
    /**
     * Handles only code 123 (write storage) and code 125 (camera). A denial offers to open the
     * app's permission settings, and a grant does nothing further. A result for code 124 (read
     * storage) shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (123==requestCode){

            // Each request asks for a single permission, so only the first result is read. An
            // empty result array counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                ToolsDialog.showSureDialogCancelableTrue(context, "您未授权应用使用设备的存储空间，无法保存图片。\n是否跳转应用权限设置界面？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(context);
                            }
                        });
            }
        }else if (125==requestCode){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                ToolsDialog.showSureDialogCancelableTrue(context, "您未授权应用拍照权限。\n是否跳转应用权限设置界面？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(context);
                            }
                        });
            }
        }
    }
}
