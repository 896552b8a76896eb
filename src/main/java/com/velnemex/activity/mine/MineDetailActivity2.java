/*
 * Settings screen for the user's profile and verification state, and a hub that launches editing,
 * upload, verification and business screens. The "approveString" extra picks the mode. "-1" forces
 * bank verification and shows only the verification rows. Any other value is the state the caller
 * already knows, and it is compared with the fresh state to decide whether to return result 23.
 * Child screens report back through onActivityResult with result 23. submit then sends a single
 * changed field, refreshes the view and cache, and sets result 22 through noticeLastChange.
 * Because setResult only keeps the last value, 22 and 23 overwrite each other, and the final call
 * wins.
 */
package com.velnemex.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.ToolsPermission;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.EditActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.approve.ApproveNew0Activity;
import com.velnemex.approve.ApproveNew2Activity;
import com.velnemex.business.BusinessActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsPermissionManagement;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class MineDetailActivity2 extends BaseActivity
        implements View.OnClickListener {

// ------------------------------------------------------------------------------------------ 以下系统

    private Context context;// 当前环境
    /**
     * Decides whether the business row is hidden and whether its status is fetched at all.
     */
    private boolean isHideBusiness = Tools.isPackageRrg();// 隐藏联盟商家

// -------------------------------------------------------------------------------------------- onCreate

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so analytics can track when this screen is visible.
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        context = MineDetailActivity2.this;
        setContentView(R.layout.activity_mine_detail2);

        // Either "-1" for forced verification or the caller's known state string, such as "1" or
        // "13", checked later in initDataApprove.
        String approveString = getIntent().getStringExtra("approveString");

        initView(approveString);

        // Forced mode skips initDataUser because initView returns before binding the avatar,
        // nickname and WeChat rows, so those fields stay null.
        if (TextUtils.equals("-1", approveString)) {// 强制认证，用户未认证
            initDataApprove(approveString);
        } else {
            initDataUser();
            initDataApprove(approveString);
        }
    }

// ------------------------------------------------------------------------------------ 以下自定义方法

    private TextView userName;// 用户昵称
    private ImageView userImage;// 用户头像
    private TextView userWeChat;// 微信号名字

    private View userWechatQrcode;// 微信二维码
    private String wechatQrcode;// 微信二维码图片地址

    /**********************************************************************************************
     * 获取会员资料
     */
    private void initDataUser() {
        // onJsonData receives the response's data object as a JSON string, and the fields below
        // are read from it.
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/user/user_info")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        try {
                            JSONObject data = new JSONObject(json);

                            String name = ToolsText.getText(data.optString("nickname"));
                            userName.setText(name);

                            // A name that differs from the cached one is saved and flagged with
                            // result 22, so the caller can refresh its own display.
                            if (!TextUtils.equals(name, ToolsUser.getUserName())) {
                                ToolsUser.saveUserName(name);
                                noticeLastChange();
                            }

                            String image = data.optString("image");
                            ToolsImage.setImageUserRound(image, userImage);

                            if (!TextUtils.equals(image, ToolsUser.getUserImage())) {
                                ToolsUser.saveUserImage(image);
                                noticeLastChange();
                            }

                            userWeChat.setText(ToolsText.getText(data.optString("wxcode")));

                            wechatQrcode = data.optString("wxqrcode");
                            // The QR row starts hidden and is shown only when a QR image URL
                            // exists; an empty value leaves it hidden.
                            if (!TextUtils.isEmpty(wechatQrcode)) {
                                userWechatQrcode.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);

                        // On a network error the cached name and avatar are shown instead.
                        userName.setText(ToolsUser.getUserName());
                        ToolsImage.setImageUserRound(ToolsUser.getUserImage(), userImage);
                    }
                });
    }

    /**
     * Stays 0 until the status request answers; btnBusiness treats 0 as "unknown" and fetches
     * again.
     */
    private int approveLand;// 联盟商家状态
    private void initDataApprove(String approveString) {
        // Bank status comes from the local user cache, not from this request.
        final int userCertBank = ToolsUser.getUserCertBank();

        setApprove(userState0, userCertBank);// 设置银行认证状态

        // The small badge is shown only for status 1 (verified).
        userState0Image.setVisibility(1 == userCertBank ? View.VISIBLE : View.GONE);// 设置小图标是否显示

        // When the business row is hidden, no request is made and only the bank status is
        // compared. For example, approveString "0" with cached status 1 gives "1", which differs,
        // so result 23 is set.
        if (isHideBusiness) {
            /**
             * 认证中心跳转
             * 隐藏联盟商家相关
             */
            if (TextUtils.equals("-1", approveString)) { // 强制银行认证
                btnApproveBank();
            }

            // A null approveString, as passed after returning from verification, never matches, so
            // result 23 is always set.
            if (!TextUtils.equals(approveString, "" + userCertBank)) {
                setResult(23);
            }

            return;
        }

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/user/auth_manage")
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        try {
                            // In this branch the forced bank flow opens only when the bank status
                            // is not yet 1.
                            if (1 != userCertBank && TextUtils.equals("-1", approveString)) { // 强制银行认证
                                btnApproveBank();
                            }

                            JSONObject data = new JSONObject(json);
                            approveLand = ToolsText.getInt(data.getString("user_cert_land"));
                            setApprove(userState2, approveLand);// 设置联盟商家认证状态

                            // The expected string is the bank status followed by the business
                            // status; for example, 1 and 3 give "13". Any other caller value sets
                            // result 23.
                            if (!TextUtils.equals(approveString, "" + userCertBank + approveLand)) {
                                setResult(23);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**********************************************************************************************
     * 设置认证状态
     */
    private void setApprove(TextView textView, int statu) {
        // Maps 1 to verified, 3 to under review, 4 to failed, and any other value to not verified;
        // for example, 0 or 2 show "未认证".
        textView.setText(1 == statu ? "已认证"
                : 3 == statu ? "审核中"
                : 4 == statu ? "认证失败"
                : "未认证");

        // Verified and under review are shown in grey; not verified and failed are shown in red.
        textView.setTextColor(ContextCompat.getColor(context,
                (1 == statu || 3 == statu) ? com.velnemex.base.R.color.text_grey : com.velnemex.base.R.color.text_red));
    }

    /**********************************************************************************************
     * 控件定义、设置
     */
    private TextView userState0;// 银行认证状态
    private ImageView userState0Image;// 银行认证图标

    private TextView userState2;// 联盟商家认证状态

    /**
     * The bank and business rows are always bound; the other rows are bound only outside forced
     * mode.
     */
    private void initView(String approveString) {
        View button;

        button = findViewById(R.id.item2);
        button.setOnClickListener(this);
        userState0 = (TextView) findViewById(R.id.item2_text);
        userState0Image = (ImageView) findViewById(R.id.item2_image);

        button = findViewById(R.id.item4);
        if (isHideBusiness) {
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(this);
        userState2 = (TextView) findViewById(R.id.item4_text);

        // Forced mode hides the profile section and returns before the remaining rows are wired.
        if (TextUtils.equals("-1", approveString)) { // 强制银行认证
            setTitleText("资料认证");
            findViewById(R.id.details0).setVisibility(View.GONE);
            return;// 强制认证，用户未认证
        }

        setTitleText("设置");

        button = findViewById(R.id.item0);
        button.setOnClickListener(this);
        userImage = (ImageView) findViewById(R.id.item0_image);

        button = findViewById(R.id.item1);
        button.setOnClickListener(this);
        userName = (TextView) findViewById(R.id.item1_text);

        button = findViewById(R.id.item10);
        button.setOnClickListener(this);
        userWeChat = (TextView) findViewById(R.id.item10_text);

        button = findViewById(R.id.item11);
        button.setOnClickListener(this);
        userWechatQrcode = findViewById(R.id.item11_image);
    }

    /**********************************************************************************************
     * 当前界面有接口调用，发生变化时告知主界面
     */
    private void noticeLastChange() {
        // Result 22 may later be overwritten by result 23 from initDataApprove, or 23 by 22,
        // depending on which runs last.
        setResult(22);
    }

// ------------------------------------------------------------------------------------ 以下系统方法

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every branch requires result 23 from the child screen; any other result code is ignored.
        if (23 == resultCode) {
            if (requestCode == 999) {
                // The key passed to submit selects the field: an upload id means avatar, null
                // means nickname, and "-1" means WeChat account.
                submit(intent.getStringExtra("id"), intent.getStringExtra("url"));
            } else if (requestCode == 998) {
                submit(null, intent.getStringExtra("editStr"));// 昵称修改
            } else if (requestCode == 997) {
                submit("-1", intent.getStringExtra("editStr"));// 微信账号修改
            } else if (requestCode == 996) {
                // The QR screen returns only a URL; no request is sent here, and the row is just
                // made visible.
                wechatQrcode = intent.getStringExtra("url");
                if (userWechatQrcode.getVisibility() != View.VISIBLE) {
                    userWechatQrcode.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 17) {// 银行卡认证返回，刷新会员信息
                // Passing null makes initDataApprove set result 23 once it has the status.
                initDataApprove(null);
            } else if (requestCode == 12) {// 密码修改成功
                showSnackbar(userImage, "恭喜！密码修改成功");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes each row click to its handler; unknown ids do nothing.
        switch (view.getId()) {
            case R.id.item0://用户头像
                btnImage();
                break;
            case R.id.item1: // 用户昵称
                btnName();
                break;
            case R.id.item10://微信账号
                btnWechatName();
                break;
            case R.id.item11://微信二维码
                btnWechatQrcode();
                break;
            case R.id.item2://银行认证
                btnApproveBank();
                break;
            case R.id.item4: // 联盟商家
                btnBusiness();
                break;
        }
    }

    /**
     * 点击按钮--银行认证
     */
    public void btnApproveBank() {
        // The body runs only from the permission callback's granted path.
        ToolsPermission.requestApprovePermission(new ToolsPermission.RequestStatusCallBack() {
            @Override
            public void onGranted() {
                // An unverified user goes to the face flow when the cache allows it, or to the
                // other flow otherwise. Both use request 17, so returning triggers a status
                // refresh. An already verified user only sees a snackbar.
                if (1 != ToolsUser.getUserCertBank()) {
                    /**
                     * 未进行资料验证
                     * 包涵脸验和短信验证，通过状态判断是否允许刷脸
                     */
                    if (ToolsUser.getUserCanFace()) {
                        startActivityForResult(new Intent(context, ApproveNew2Activity.class), 17);
                    } else {
                        startActivityForResult(new Intent(context, ApproveNew0Activity.class), 17);
                    }
                } else {
                    showSnackbar(userImage, "资料已认证！");
                }
            }
        });
    }

    /**
     * 检测权限
     */
    private boolean isGetPermission() {
        //判断手机是否在6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测权限状态
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //未获得权限--动态申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 123);
                //false代表尚未获得权限--等待权限申请的结果
                return false;
            }
        }
        //true代表已经获得权限--具备相机权限
        return true;
    }

    /**
     * 系统方法
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 is the camera request code used by isGetPermission. A grant retries the bank flow; a
        // denial offers to open the app's settings.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //等待相机权限回调
        if (123 == requestCode) {
            //用户允许获得权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                btnApproveBank();
            } else {
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "您未授权应用打开相机权限。\n是否跳转应用权限设置界面？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(context);
                            }
                        });
            }
        }
    }

    /**
     * 点击按钮--用户头像
     */
    private void btnImage() {
        // The chosen image comes back in onActivityResult under 999 and is sent by submit as
        // "avatar".
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("isClip", true);
        startActivityForResult(intent, 999);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 点击按钮--用户昵称
     */
    private void btnName() {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("titleName", "昵称修改");
        // The editor starts with the current nickname, and the edited text returns as "editStr"
        // under 998.
        intent.putExtra("editStr", userName.getText().toString().trim());
        startActivityForResult(intent, 998);
    }

    /**
     * 点击按钮--微信号名字
     */
    private void btnWechatName() {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("titleName", "微信号设置");
        intent.putExtra("editStr", userWeChat.getText().toString().trim());
        startActivityForResult(intent, 997);
    }

    /**
     * 点击按钮--微信二维码
     */
    private void btnWechatQrcode() {
        Intent intent = new Intent(context, MineWechatQrcodeActivity.class);
        // Passes the current QR URL, which may be empty when the user has none yet.
        intent.putExtra("editStr", wechatQrcode);
        startActivityForResult(intent, 996);
    }

    /**
     * 修改信息网络请求
     */
    private void submit(final String key, final String changeStr) {
        // An empty value aborts before any request and shows an error snackbar.
        if (TextUtils.isEmpty(changeStr)) {
            showSnackbar(userImage, "修改出错！请返回重试。");
            return;
        }

        /**
         * 0-头像
         * 1-昵称
         * 2-微信名字
         */

        final HashMap<String, String> map = new HashMap<>();
        int mode;
        // Key decoding: empty or null means nickname (mode 1); a key starting with "-1" means
        // WeChat account (mode 2); anything else is an avatar id, while changeStr holds its URL
        // (mode 0).
        if (TextUtils.isEmpty(key)) {
            mode = 1;
            map.put("nickname", changeStr);
        } else if (key.startsWith("-1")) {
            mode = 2;
            map.put("wxcode", changeStr);
        } else {
            mode = 0;
            map.put("avatar", key);
        }

        // Holds the mode in a final local so the anonymous callback can read it.
        final int changeMode = mode;
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/user/user_info_edit")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        try {
                            // Mode 2 only updates the text; it neither caches the value nor sets
                            // result 22.
                            switch (changeMode) {
                                case 0:// 头像
                                    // In avatar mode changeStr is the image URL, not the id that
                                    // was sent.
                                    ToolsUser.saveUserImage(changeStr);
                                    ToolsImage.setImageUserRound(changeStr, userImage);
                                    noticeLastChange();
                                    break;
                                case 1:// 昵称
                                    ToolsUser.saveUserName(changeStr);
                                    userName.setText(changeStr);
                                    noticeLastChange();
                                    break;
                                case 2:// 微信名字
                                    userWeChat.setText(changeStr);
                                    break;
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * 点击按钮--联盟商家
     */
    private void btnBusiness() {
        // Status 1 means already a member, and 0 means not yet loaded. Otherwise, bank
        // verification must be done before the business screen opens.
        if (1 == approveLand) {
            ToolsDialog.showHintDialogCancelableTrue(context, "恭喜！您已经是联盟商家成员", null);
        } else if (approveLand == 0) {
            // Triggers a fresh status request; passing null also leads to result 23 once the
            // status arrives.
            showSnackbar(userImage, "认证状态获取失败！请重试");
            initDataApprove(null);
        } else if (1 != ToolsUser.getUserCertBank()) {
            showApproveDialog();// 认证信息提示
        } else {//跳转商家认证图集界面
            startActivity(new Intent(context, BusinessActivity.class));
        }
    }

    /**
     * 未进行认证
     * 弹出认证信息提示
     */
    private void showApproveDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Only the buttons close the dialog, and the positive button starts the bank verification
        // flow.
        dialog.setCancelable(false);// 点击空白区域弹窗不消失
        dialog.setMessage("您还进行资料认证，请先认证后再操作！");
        dialog.setNegativeButton("下次再说", null);
        dialog.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btnApproveBank();
            }
        });
        dialog.show();
    }
}
