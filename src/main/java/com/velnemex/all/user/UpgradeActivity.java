/*
 * Shows an update dialog from a JSON string passed in the launching intent, then downloads and
 * installs the new APK. onCreate parses the JSON into fields and initView wires the buttons.
 * btnSure either reuses a file already saved under Info.PATH_SAVE or calls loadApk after
 * isGetPermission passes. A denied-then-granted permission request resumes in
 * onRequestPermissionsResult, which also calls loadApk. Cancelling posts a notification that
 * reopens this activity with the same JSON. A finished download calls toInstall and replaces that
 * notification, under the same ID, with one that opens the installer.
 */
package com.velnemex.all.user;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.velnemex.all.BaseActivity;
import com.velnemex.info.Info;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class UpgradeActivity extends BaseActivity {
    private Context context;
    /**
     * Raw JSON kept as received so showNotify can put it back into the intent that reopens this
     * screen.
     */
    private String upgradeInfo;
    /**
     * Chooses between the confirm dialog with result code 23 and the direct close with result code
     * 22 when the user cancels.
     */
    private boolean isForce;
    private String newVersionName;
    private ProgressBar mProgress;
    private TextView textTitle;
    private TextView textBtn0;
    private TextView textMessage;
    private TextView textBtn1;
    private TextView textBtn2;
    private NotificationManager mNotifyMgr;
    private Notification mNofity;
    /**
     * Both notifications use this one ID, so the download-complete notice replaces the reminder
     * and initView's cancel removes whichever is showing.
     */
    private static final int NOTIFY_ID = 3619;
    private String androidinfo;
    /**
     * Starts as Tools.getDownloadFtp() from the constructor, but onCreate overwrites it with
     * versionUrl; optString gives "" for a missing key, which loadApk rejects.
     */
    private String androidurl;
    /**
     * Built once in initView and shared by btnSure, loadApk and the cancel handler, so all three
     * refer to the same file.
     */
    private String apkPathName;

    public UpgradeActivity() {
        androidurl = Tools.getDownloadFtp();
    }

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
        setContentView(R.layout.activity_upgrade);
        context = this;
        final Window wm = getWindow();
        wm.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wm.setGravity(Gravity.CENTER);
        // Together with the empty onBackPressed, this keeps the dialog open until one of its
        // buttons closes it.
        setFinishOnTouchOutside(false);
        // Marks the dialog as shown, so UpgradeClient.getInfo returns "-1" instead of the saved
        // info while that mark lasts.
        UpgradeClient.saveInfoShow(context);

        upgradeInfo = getIntent().getStringExtra("upgradeInfo");
        loge.e(getIntent().getExtras().toString()+ "__传进来的数据__"+upgradeInfo);

        try {
            // A null or malformed extra throws here and lands in the catch, which closes the
            // screen before any view is set up.
            JSONObject json = new JSONObject(upgradeInfo);
            isForce = json.optBoolean("versionForce", false);
            newVersionName = json.optString("versionName");
            androidinfo = json.optString("versionInfo");
            androidurl = json.optString("versionUrl");
        } catch (Exception e) {
            Log.e("版本更新界面", "解析信息出错", e);
            ToolsToast.showToast("升级信息有误,请返回重试!");
            finish();
            // Returning skips initView, so no listeners are attached on an activity that is
            // already finishing.
            return;
        }

        initView();
    }

    private void initView() {
        textTitle = findViewById(R.id.title);
        textMessage = findViewById(R.id.message);
        mProgress = findViewById(R.id.progress);
        textBtn0 = findViewById(R.id.btn0);
        textBtn1 = findViewById(R.id.btn1);
        textBtn2 = findViewById(R.id.btn2);
        // Built from the day of the month and the version name, so day 7 with version "v2.1.0"
        // gives "rrg7v2.1.0.apk"; the same version on the same day maps to the same file, which
        // btnSure can reuse.
        apkPathName = "rrg" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                + newVersionName + ".apk";

        textMessage.setText(androidinfo);

        textBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancel();
            }
        });

        textBtn0.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens Info.DOWNLOAD_QQ in an external app and also copies it to the
                // clipboard.
                Tools.toActionView(context, Info.DOWNLOAD_QQ);
                ToolsText.copy(context, Info.DOWNLOAD_QQ, "");
                return false;
            }
        });

        textBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });

        textBtn1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the confirm button opens and copies the alternative address from
                // Tools.getDownloadPgy().
                Tools.toActionView(context, Tools.getDownloadPgy());
                ToolsText.copy(context, Tools.getDownloadPgy(), "");
                return false;
            }
        });

        mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears any reminder left by an earlier cancel when the screen is reopened from that
        // notification.
        mNotifyMgr.cancel(NOTIFY_ID);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * A forced update asks again before leaving. An optional one posts the reminder, returns
     * result 22 and closes.
     */
    private void btnCancel() {
        // 取消按钮响应
        if (isForce) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage("您当前版本过低,如果不更新将无法使用!\n是否取消更新?");
            dialog.setNegativeButton("关闭应用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showNotify();

                    // When the main screen is in front the whole app is exited; otherwise result
                    // 23 tells the caller that a forced update was refused.
                    if (Tools.isMainForeground())
                        Tools.outAppNoClear(context);
                    else
                        setResult(23);

                    finish();
                    // Passing 0 and 0 turns off the closing animation.
                    overridePendingTransition(0, 0);
                }
            });
            dialog.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnSure();
                }
            });

            dialog.show();
        } else {
            showNotify();

            setResult(22);
            finish();
        }
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent, so tapping the notice
     * always reopens with the latest upgradeInfo.
     */
    private void showNotify() {
        // 实例化一个通知，指定图标、概要、时间
        // 定义通知栏展现的内容信息

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.dialog_upgrade);

        rv.setTextViewText(R.id.text, "有新的版本，点击查看详情");
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra("upgradeInfo", upgradeInfo);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        mNofity = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.icon)
                .setTicker("版本更新提示").setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setContent(rv)
                .setContentIntent(pendingIntent).build();

        // 用mNotifyMgr的notify方法，传入通知的id和通知对象，显示通知
        mNotifyMgr.notify(NOTIFY_ID, mNofity);
    }

    /**
     * A saved file larger than 10,000,000 bytes is treated as a complete download and offered for
     * installation. A smaller file, such as a 9 MB partial one, goes straight to a fresh download
     * that overwrites it.
     */
    private void btnSure() {
        // 下载APP
        final File file = new File(Info.PATH_SAVE + apkPathName);
        if (file.exists() && file.length() > 10000000) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setCancelable(false);
            dialog.setMessage("当前版本已下载到本地，重新下载将覆盖旧文件，是否选择重新下载？");
            dialog.setNegativeButton("马上安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 安装
                    toInstall(file);
                }
            });

            dialog.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 需要先读取手机权限才能创建文件夹
                    if (!isGetPermission()) {
                        return;
                    }
                    loadApk();
                }
            });
            dialog.show();
        } else {
            // The folder is created before the permission check. If permission is then denied, the
            // download is started later from onRequestPermissionsResult.
            if (!file.exists()) {
                //创建目录
                file.getParentFile().mkdirs();
            }
            // 需要先读取手机权限才能创建文件夹
            if (!isGetPermission()) {
                return;
            }
            loadApk();
        }
    }

    private void toInstall(File file) {
        // 安装
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            /**
             * 解决安卓8.0安的问题
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(
                        this,
                        getPackageName() + ".fileprovider",
                        file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                // On Android O and later, without permission to install unknown apps the installer
                // is not started. The user is sent to settings and must tap install again
                // afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && !getPackageManager().canRequestPackageInstalls()) {
                    ToolsToast.showToast("安装应用需要打开未知来源权限，请去设置中开启权限");
                    startInstallPermissionSettingActivity();
                    return;
                }
            } else {
                intent.setDataAndType(
                        Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        } catch (Exception e) {
            Log.e("更新", "跳转安装失败", e);
            ToolsDialog.showSureDialogCancelableTrue(context,
                    "应用安装失败，是否跳转浏览器重试？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UpgradeActivity.toActionView(context, androidurl);
                        }
                    });
        }
    }

    //去到安装应用的页面
    private void startInstallPermissionSettingActivity() {
        // The intent carries no package URI, so the settings screen opened is not tied to this
        // app.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shortcut that uses a default failure message.
     */
    public static boolean toActionView(Context context, String url) {
        return toActionView(context, url, "外部应用开启失败！");
    }

    /**
     * Returns true only if the url is non-empty and the activity started. An empty url returns
     * false without any message. A thrown exception shows the message, when it is given, and
     * returns false.
     */
    public static boolean toActionView(Context context, String url, String message){
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(message)) {
                ToolsToast.showLongToast(message);
                Log.e("wannoo", "跳转外部应用失败"+message, e);
            } else {
                Log.e("wannoo", "跳转外部应用失败", e);
            }
        }
        return false;
    }

    /**
     * Each call builds a new request and a new callback, so a retry starts over with fresh
     * per-download state.
     */
    private void loadApk() {
        if (TextUtils.isEmpty(androidurl)) {
            ToolsToast.showToast("下载地址出错！");
            return;
        }
        RequestCall build = OkHttpUtils.get()
                .url(androidurl)
                .build();
        // The callback writes to Info.PATH_SAVE plus apkPathName, replacing any older file with
        // that name.
        build.execute(new FileCallBack(Info.PATH_SAVE, apkPathName) {
            // Makes sure the size label is written only on the first progress update of each
            // download.
            private boolean hasShownSize;

            @Override
            public void onBefore(Request request, int id) {
                textTitle.setText("应用下载中…");
                textBtn0.setVisibility(View.GONE);
                // Disabled so a second tap cannot start a parallel download to the same file.
                textBtn1.setEnabled(false);
                textBtn1.setText("下载中");
                mProgress.setProgress(0);
                mProgress.setVisibility(View.VISIBLE);
                textBtn2.setVisibility(View.VISIBLE);
                textBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolsDialog.showSureDialogCancelableTrue(context,
                                "应用下载中，是否取消下载?",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes the partial file after cancelling, so btnSure
                                        // will not later find it and offer it for installation.
                                        build.cancel();
                                        File file = new File(Info.PATH_SAVE + apkPathName);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        finish();
                                    }
                                });
                    }
                });
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                if (!hasShownSize) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // total is in bytes, so 15728640 becomes 15728640 / 1024 / 1024 = "15.00M".
                    textBtn1.setText("大小:"+df.format(total / 1024.0F / 1024.0F)+"M");
                    hasShownSize = true;
                }
                // progress runs from 0 to 1 and is scaled to percent; 0.456 becomes 45 after the
                // int cast truncates it.
                int pro = (int)(progress * 100);
                mProgress.setProgress(pro);
                textMessage.setText(pro+"%");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                textTitle.setText("下载失败");
                textBtn1.setEnabled(true);
                textBtn1.setText("重试");
                // Replaces btnSure as the handler, so a retry skips the saved-file prompt and
                // downloads again.
                textBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 需要先读取手机权限才能创建文件夹
                        if (!isGetPermission()) {
                            return;
                        }
                        loadApk();
                    }
                });
                textMessage.setText("请检查网络后重试");
                textBtn2.setText("取消");
                textBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消按钮响应
                        if (isForce) {
                            // The forced branch here sets result 23 and closes. It does not call
                            // Tools.outAppNoClear or post the reminder, unlike btnCancel.
                            setResult(23);
                            finish();
                            overridePendingTransition(0, 0);
                        } else {
                            setResult(22);
                            finish();
                        }
                    }
                });
                textBtn2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(File response, int id) {
                textTitle.setText("下载完成!");
                // Starts the installer first. The labels below still update the dialog shown
                // behind it. btn1's listener is not replaced, so a later tap runs btnSure or,
                // after an earlier error, the retry handler.
                toInstall(response);
                textMessage.setText("下载完成!");
                textBtn1.setEnabled(true);
                textBtn1.setText("安装");
                textBtn2.setVisibility(View.GONE);

                RemoteViews rv = new RemoteViews(context.getPackageName(),
                        R.layout.dialog_upgrade);
                rv.setTextViewText(R.id.text, "应用下载完成，请点击安装");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Builds the same installer intent as toInstall, but skips the unknown-sources
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(
                            UpgradeActivity.this,
                            UpgradeActivity.this.getPackageName() + ".fileprovider",
                            response);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(
                            Uri.fromFile(response),
                            "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(context, 0, intent, 0);

                mNofity = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.icon)
                        .setTicker("版本更新提示").setWhen(System.currentTimeMillis())
                        .setAutoCancel(false)
                        .setContent(rv)
                        .setContentIntent(pendingIntent).build();

                // Reuses NOTIFY_ID, so this install prompt takes the place of any reminder still
                // shown.
                mNotifyMgr.notify(NOTIFY_ID, mNofity);
            }
        });
    }

    /**
     * Below Android M this always passes. Otherwise, if any of the three checked permissions is
     * missing, it requests the two storage permissions with code 123 and returns false. The
     * download then resumes in onRequestPermissionsResult.
     */
    private boolean isGetPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) {
                ToolsToast.showToast("安装程序需打开存储权限");
                ActivityCompat.requestPermissions(UpgradeActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        123);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 matches the request in isGetPermission. An empty result array, as when the request
        // is interrupted, does nothing.
        if (123 == requestCode) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    // A single denial shows a dialog that leads to the app's settings, and the
                    // return skips the download.
                    if (PackageManager.PERMISSION_GRANTED != grantResult) {
                        ToolsDialog.showSureDialogCancelableTrue(context,
                                "您未打开储存权限。\n是否跳转应用权限设置界面进行修改？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ToolsPermissionManagement.toSetting(context);
                                    }
                                });
                        return;
                    }
                }
                // 开始下载
                loadApk();
            }
        }
    }
}
