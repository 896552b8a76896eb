package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineAbout;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.VersionUtils;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of about/index: the pages that the rows open, and the newest release (version code,
 * name, notes, download address), shown beside "version" when it is newer than this one.
 */
class AboutInfoCallback extends AjaxCallBack<String> {

    private final MineAboutActivity activity;

    AboutInfoCallback(MineAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("关于__" + t);
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                MyinfoMineAbout about = gson.fromJson(info.getData(), MyinfoMineAbout.class);
                activity.functionIntroductionUrl = about.getInfo();
                activity.contactUsUrl = about.getContact();
                activity.officialWebsiteUrl = about.getWeb();
                activity.termsOfServiceUrl = about.getService();
                activity.weiboUrl = about.getMp();
                activity.serverVersionCode = about.getAndroid();
                activity.downloadUrl = about.getAndroidurl();
                activity.updateMessage = about.getAndroidinfo();
                activity.apkPath = new File(activity.getCacheDir(), "micromall_" + about.getAndroid() + ".apk").getPath();
                activity.newVersionText.setText(about.getAndroid() > VersionUtils.getVersionCode(activity)
                        ? "发现新版本 " + about.getAndroidOut() : "已是最新版");
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.show(activity, "网络异常!请检查后重试");
    }
}
