/*
 * Shows the account settings screen and sends each row tap to its action: changing the login or
 * withdrawal password, the about page, clearing the cache, checking the version, and logging out.
 * On creation it shows the cache size and asks the server for version info without the user token.
 * The reply sets needUpgrade and upgradeInfo, which the version row reads later. needUpgrade is a
 * Boolean, so null means no reply has been parsed yet, and tapping the version row then sends the
 * request again. Changing the withdrawal password first checks bank certification; if it is
 * missing, a dialog can lead, after permission is granted, to one of two approval screens.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.ToolsPermission;
import com.velnemex.all.port.Port;
import com.velnemex.all.user.AboutActivity;
import com.velnemex.all.user.UpgradeClient;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveNew0Activity;
import com.velnemex.approve.ApproveNew2Activity;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsCache;
import com.velnemex.base.tools.ToolsToast;

import okhttp3.Call;

import org.json.JSONObject;

public class MineSettingNewActivity extends BaseActivity implements View.OnClickListener
{
    private View btnVersions;
    private TextView textVersionsService;//服务器版本号
    private TextView textCache;
    private Context context;

    /**
     * Null until a version reply is parsed, then true or false; btnVersions branches on these
     * three states.
     */
    private Boolean needUpgrade;//是否要更新
    /**
     * Set only when an upgrade is pending, and handed to UpgradeClient.toUpgrade when the version
     * row is tapped.
     */
    private String upgradeInfo;//升级信息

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
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_setting_new);

        // Kept so the anonymous callbacks below can pass the activity as a Context.
        context = this;

        // initView must run before initDataVersions, because the request callbacks write into
        // textVersionsService, which initView looks up.
        initView();

        initDataVersions();
    }

    private void initDataVersions() {
        new ToolsHttp(
                context,
                Port.USER.UPDATE
        ).setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // needUpgrade is left unchanged here, so if no reply has ever been parsed it stays
                // null and a tap on the version row sends the request again.
                textVersionsService.setText("点击重试");
            }

            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                try {
                    JSONObject js = new JSONObject(json);
                    // Stored before the label changes so that btnVersions sees the same result the
                    // label shows.
                    needUpgrade = UpgradeClient.isNewVersion(js);
                    if (needUpgrade){
                        textVersionsService.setText("待更新");
                        // Read and saved only in the upgrade branch; the other branch saves "-1"
                        // in its place.
                        upgradeInfo = UpgradeClient.getUpgradeInfo(js);
                        //保存升级信息
                        UpgradeClient.saveInfo(context, upgradeInfo);
                    }else{
                        textVersionsService.setText("已是最新");
                        //保存升级信息
                        UpgradeClient.saveInfo(context, "-1");
                    }
                }catch (Exception e){
                    // If parsing throws before isNewVersion returns, needUpgrade keeps its old
                    // value, so a first-time failure still leaves the retry path open.
                    onJsonError(e);
                }
            }
        });
    }


    private void initView()
    {
        this.setTitleText("更多设置");

        findViewById(R.id.item8).setOnClickListener(this);//修改密码
        findViewById(R.id.item9).setOnClickListener(this);//修改提现密码
        findViewById(R.id.item10).setOnClickListener(this);//关于我们

        findViewById(R.id.item5).setOnClickListener(this);//缓存
        textCache = (TextView) findViewById(R.id.item5_text);
        // Fills the cache label at once; after clearing, btnCache overwrites it with a fixed zero
        // label.
        setCacheSize(textCache);

        findViewById(R.id.item6).setOnClickListener(this);//版本更新

        ((TextView) findViewById(R.id.item6_text0)).setText("版本(" + Tools.getVersionName() + ")");

        textVersionsService = (TextView) findViewById(R.id.item6_text);

        findViewById(R.id.btn).setOnClickListener(this);//退出
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {

            case R.id.btn://退出
                btnExit();
                break;

            case R.id.item10://关于我们
                Tools.toActicity(context, AboutActivity.class);
                break;

            case R.id.item5://缓存（立即清除）
                btnCache();
                break;

            case R.id.item6://版本更新
                btnVersions();
                break;
            case R.id.item8://修改密码
                changePassword();
                break;
            case R.id.item9://修改提现密码
                ChangePasswordWithdraw();
                break;
        }
    }

    private void changePassword() {
        // Mode 0 selects the login-password form; the password screen ends with result 23 on
        // success.
        startActivityForResult(new Intent(context,MineSettingPasswordActivity.class).putExtra("mode",0),12);
    }

    private void ChangePasswordWithdraw() {
        // Bank certification counts as done only when the status is exactly 1; any other value
        // shows the approval dialog.
        if (1 != ToolsUser.getUserCertBank()) {
            showApproveDialog();
        }else {
            startActivityForResult(new Intent(context,MineSettingPasswordActivity.class).putExtra("mode",1),12);
        }
    }
    private void showApproveDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // The dialog cannot be dismissed by back or outside taps, so the user must choose a
        // button; the negative button has no listener and only closes it.
        dialog.setCancelable(false);
        dialog.setMessage("您还进行资料认证，请先认证后再操作！");
        dialog.setNegativeButton("下次再说", null);
        dialog.setPositiveButton("去认证", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dlg, int which)
            {
                btnApproveBank();
            }
        });
        dialog.show();
    }
    private void btnApproveBank()
    {
        ToolsPermission.requestApprovePermission(new ToolsPermission.RequestStatusCallBack() {
            @Override
            public void onGranted() {
                // Status is read again inside the permission callback instead of reusing the
                // earlier check.
                if (1 != ToolsUser.getUserCertBank()) {
                    // getUserCanFace picks the approval entry, ApproveNew2Activity when true and
                    // ApproveNew0Activity otherwise; both use request code 0x11.
                    if (ToolsUser.getUserCanFace()) {
                        startActivityForResult(new Intent(context, ApproveNew2Activity.class), 0x11);
                    } else {
                        startActivityForResult(new Intent(context, ApproveNew0Activity.class), 0x11);
                    }
                } else {
                    // textCache serves only as the anchor view for the snackbar.
                    showSnackbar(textCache, "资料已认证！");
                }
            }
        });
    }
    /**
     *版本更新
     **/
    private void btnVersions() {
        // null means no reply yet, so ask again; true opens the upgrade flow with the saved info;
        // false shows a hint that the app is already current.
        if (null == needUpgrade){
            initDataVersions();
        }else{
            if (needUpgrade){
                UpgradeClient.toUpgrade(context, upgradeInfo);
                overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
            }else{
                ToolsDialog.showHintDialog(context, "当前已是最新版");
            }
        }
    }

    /**
     * 设置缓存大小
     * @param textview
     */
    private void setCacheSize(TextView textview)
    {
        try {
            // Any failure while reading the size shows a toast and leaves the label as laid out.
            textview.setText(ToolsCache.getTotalCacheSize(context));
        }catch (Exception e){
            ToolsToast.showToast("缓存获取失败！");
        }
    }

    private void btnCache()
    {
        ToolsDialog.showSureDialogCancelableTrue(
                context,
                "是否清除应用缓存",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The label is set to a fixed zero value rather than measured again after
                        // clearing.
                        ToolsCache.clearAllCache(context);
                        textCache.setText("0K");
                        ToolsToast.showToast("缓存已清除");
                    }
                }
        );
    }

    /**
     * 退出
     */
    private void btnExit()
    {
        ToolsDialog.showSureDialogCancelableTrue(
                context,
                "是否退出当前账号?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Runs only when the user confirms; cancelling the dialog changes nothing.
                        Tools.outUser(context);
                    }
                }
        );

    }
}
