/*
 * Shows an about screen that fills in version text and row clicks when created, then asks a server
 * for about-info JSON. The reply is parsed twice: Gson maps it to MyinfoMineAbout for the links,
 * and a JSONObject is handed to UpgradeClient for upgrade data. Both results go into the shared
 * fields urls and needUpgrade. Until both fields are set, a tap on any of the six list rows sends
 * the request again and shows a loading hint. After that, each row opens a link from urls or runs
 * the upgrade check.
 */
package com.velnemex.all.user;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoMineAbout;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private TextView textNewVersion;
    private TextView mVersionCode;
    private TextView mDesc;
    private TextView mScoring;
    private TextView mService;
    private TextView mCompany_profile;
    private TextView mProtocal;

    /**
     * Boxed so that null can mean no reply has been parsed yet; onClick checks for null before
     * btnVersions unboxes it.
     */
    private Boolean needUpgrade;
    private String upgradeInfo;

    /**
     * Keys 0 to 4 match the indexes onClick passes to toWeb. Key 4 always holds the fixed protocol
     * address, not a server value.
     */
    private SparseArray<String> urls;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);// 友盟页面显示
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);// 友盟页面关闭
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // Kept so the anonymous HTTP callback and the click handlers can pass this activity as the
        // Context.
        context = this;

        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs from onCreate and again from onClick whenever data is still missing. Each reply
        // overwrites the same fields.
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/about/index").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                try {
                    // If either parse or any later step throws, the exception goes to onJsonError.
                    // setInfoData may already have attached listeners by then.
                    MyinfoMineAbout bean = new Gson().fromJson(json, MyinfoMineAbout.class);
                    setInfoData(bean);
                    JSONObject js = new JSONObject(json);
                    upgradeInfo = UpgradeClient.getUpgradeInfo(js);
                    urls = new SparseArray<>();
                    urls.put(0, bean.getInfo());// 功能介绍
                    urls.put(1, bean.getContact());// 常见问题
                    urls.put(2, bean.getService());// 商城服务
                    urls.put(3, bean.getWeb());// 公司简介
                    urls.put(4, "http://h.shop.example/PrivacyProtocol/");// 商城协议
                    // Set after urls, so when an earlier step throws on the first load,
                    // needUpgrade stays null and onClick still treats the data as missing.
                    needUpgrade = UpgradeClient.isNewVersion(js);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * 设置静态数据
     */
    private void setInfoData(final MyinfoMineAbout aboutBean) {
        // 商城服务
        mService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These listeners use the bean from the latest reply and are attached only after
                // it parses. Until then, rows item03 to item06 have no click listener from this
                // class.
                ToolsSkip.toActivityByUrl(AboutActivity.this, aboutBean.getService());
            }
        });
        // 公司简介
        mCompany_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toActivityByUrl(AboutActivity.this, aboutBean.getWeb());
            }
        });
        // 商城协议书
        mProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toActivityByUrl(AboutActivity.this, "http://h.shop.example/PrivacyProtocol/");
            }
        });
        // 评分
        mScoring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse ("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no installed app handles market: URIs, startActivity throws
                // ActivityNotFoundException, and a hint is shown instead.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showSnackbar(v, "未找到应用市场");
                }
            }
        });
    }

    /**
     * 初始化组件
     */
    private void initView() {
        setTitleText("关于我们");

        TextView name = (TextView) findViewById(R.id.name);
        // The name comes from app_name in com.galsara.sdk resources, not this module's R.
        name.setText(this.getString(com.galsara.sdk.R.string.app_name) + "  版本 " + Tools.getVersionName());
        textNewVersion = (TextView) findViewById(R.id.item00_text);
        mVersionCode = (TextView) findViewById(R.id.version_code);
        mDesc = (TextView) findViewById(R.id.desc);
        mDesc.setText("9580商城，融合了全新的互联网分享经济+会员制模式，实现了集积分商城、支付工具、营销推广、便民服务等诸项功能，旨在帮助用户更好地实现互联网+创业，轻松赚大钱");
        mScoring = (TextView) findViewById(R.id.item03); // 评分
        mService = (TextView) findViewById(R.id.item04); // 商城服务
        mCompany_profile = (TextView) findViewById(R.id.item05); // 公司简介
        mProtocal = (TextView) findViewById(R.id.item06); // 商城协议书

        // Shows the same version name as the title line, with a different label.
        mVersionCode.setText("版本号 " + Tools.getVersionName());

        //检查新版本
        findViewById(R.id.item00).setOnClickListener(this);
        findViewById(R.id.item01).setOnClickListener(this);
        findViewById(R.id.item02).setOnClickListener(this);
        findViewById(R.id.item10).setOnClickListener(this);
        findViewById(R.id.item11).setOnClickListener(this);
        findViewById(R.id.item12).setOnClickListener(this);

        TextView v = (TextView) findViewById(R.id.from);
        // The from row is hidden only when Tools.isPackageHuas() returns true. Otherwise it keeps
        // the visibility set in the layout.
        if (Tools.isPackageHuas()) {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields must be non-null. Because urls is created before needUpgrade is set, a reply
        // that fails partway still counts as missing. Rows map to indexes as item01 to 0, item02
        // to 1, item10 to 2, item11 to 3 and item12 to 4.
        if (null != this.needUpgrade && null != this.urls) {// 有数据，正常显示
            switch (v.getId()) {
                case R.id.item00:
                    btnVersions();// 检查新版本
                    break;
                case R.id.item01:
                    toWeb(0);
                    break;
                case R.id.item02:
                    toWeb(1);
                    break;
                case R.id.item10:
                    toWeb(2);
                    break;
                case R.id.item11:
                    toWeb(3);
                    break;
                case R.id.item12:
                    toWeb(4);
                    break;
            }
        } else {// 无数据，重新加载
            initData();
            showSnackbar(v, "数据加载中…");
        }
    }

    /**
     * 检查新版本
     */
    private void btnVersions() {
        // Unboxing cannot hit null here, because onClick calls this method only after checking
        // that needUpgrade is non-null.
        if (this.needUpgrade) {
            UpgradeClient.toUpgrade(context, this.upgradeInfo);
            // Sets in_from_bottom as the enter animation and no exit animation for the activity
            // start made just before it. It has an effect only if toUpgrade starts an activity.
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        } else {
            ToolsDialog.showHintDialog(context, "当前已是最新版");
        }
    }

    private void toWeb(int index) {
        // SparseArray.get returns null for a missing key, and TextUtils.isEmpty treats null and an
        // empty string alike. So an absent or blank server link shows the error hint, anchored on
        // textNewVersion.
        String url = this.urls.get(index);
        if (TextUtils.isEmpty(url)) {
            showSnackbar(this.textNewVersion, "数据错误！请稍后重试");
        } else {
            Tools.toWebActivity(context, url);
        }
    }
}
