/*
 * Parses the about/index answer and copies each page address and the newest release's details into
 * fields of MineAboutActivity. It then sets the version text by comparing the server's version
 * code with the installed one.
 */
package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineAbout;
import com.velnemex.utils.VersionUtils;

import java.io.File;

/**
 * Answer of about/index: the pages that the rows open, and the newest release (version code,
 * name, notes, download address), shown beside "version" when it is newer than this one.
 */
class AboutInfoCallback extends AnswerCallback<MineAboutActivity, Myinfo> {

    AboutInfoCallback(MineAboutActivity activity) {
        super(activity, Myinfo.class, "关于__", "网络异常!请检查后重试");
    }

    @Override
    protected void onOk(Myinfo info) {
        Gson gson = new Gson();
        // The data part of the answer is parsed again into MyinfoMineAbout, whose getters supply
        // every field below.
        MyinfoMineAbout about = gson.fromJson(info.getData(), MyinfoMineAbout.class);
        activity.functionIntroductionUrl = about.getInfo();
        activity.contactUsUrl = about.getContact();
        activity.officialWebsiteUrl = about.getWeb();
        activity.termsOfServiceUrl = about.getService();
        activity.weiboUrl = about.getMp();
        activity.serverVersionCode = about.getAndroid();
        activity.downloadUrl = about.getAndroidurl();
        activity.updateMessage = about.getAndroidinfo();
        // The cached APK name carries the server's version code. For example, code 25 gives
        // micromall_25.apk, so each release gets its own file.
        activity.apkPath = new File(activity.getCacheDir(), "micromall_" + about.getAndroid() + ".apk").getPath();
        // Example: a server code of 25 against an installed code of 24 shows the new-version text
        // with getAndroidOut(). An equal or lower code shows the up-to-date text.
        activity.newVersionText.setText(about.getAndroid() > VersionUtils.getVersionCode(activity)
                ? "发现新版本 " + about.getAndroidOut() : "已是最新版");
    }
}
