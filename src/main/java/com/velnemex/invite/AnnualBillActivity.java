/*
 * Shows the yearly bill page in an embedded web view. On create it finds the web view, asks the
 * server for the bill info and installs a URL listener. When the response arrives, it stores the
 * share title, text and link in shareExtra and loads the page URL with the session cookie set.
 * Links containing yearbill_share are not followed; they open the share sheet with the stored
 * data.
 */
package com.velnemex.invite;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.invite.InfoYearBill;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsStatus;
import com.velnemex.user.share.WannooShareExtra;
import com.velnemex.user.share.WannooShareHelper;
import com.velnemex.web.WebViewWannoo;
import com.velnemex.web.WebViewWannooAbstract;

/**
 * 年度账单
 */
public class AnnualBillActivity extends BaseActivity {

    private WebViewWannoo mWebViewWannoo;
    private String mWeb_url;
    private WannooShareExtra shareExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_annual_bill);
        ToolsStatus.setStatusTranslucent(this);
        // initView must run first because setListener and webLoad both use mWebViewWannoo.
        // initData only starts the request, so the page loads later from its callback.
        initView();
        initData();
        setListener();
    }


    private void setListener() {

        mWebViewWannoo.setOnWebListener(new WebViewWannooAbstract() {
            @Override
            public void onPageFinished(WebViewWannoo webview) {
                super.onPageFinished(webview);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                super.openFileChooser(valueCallback, acceptType, capture);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebViewWannoo webview, String url) {
                KLog.e(webview.getTitle() + "__title__网页链接__shouldOverrideUrlLoading(跳转)__url__" + "\n" + url);

                // Returning true stops the web view from navigating. shareExtra stays null until
                // the bill response has been parsed.
                if (url.contains("yearbill_share")) {
                    WannooShareHelper.toShare(AnnualBillActivity.this, shareExtra);
                    return true;
                }

                return super.shouldOverrideUrlLoading(webview, url);
            }
        });
    }

    private void initData() {

        String httpUrl = "https://app.shop.example/index.php/rrg/yearbill/index";
        new ToolsHttp(
                AnnualBillActivity.this,
                httpUrl
        ).start(new ToolsHttpCallback() {

            @Override
            public void onJsonData(String json, String data) {
                super.onJsonData(json, data);
                Gson gson = new Gson();
                // The whole json string is parsed, not the data part, so the InfoYearBill fields
                // map to the outer response keys.
                InfoYearBill infoYearBill = gson.fromJson(json, InfoYearBill.class);
                shareExtra = new WannooShareExtra();
                shareExtra.setShareDesc( infoYearBill.getRemark());
                shareExtra.setShareUrl(infoYearBill.getShare_url());
                shareExtra.setShareTitle(infoYearBill.getTitle());
                mWeb_url = infoYearBill.getUrl();
                webLoad();
            }
        });

    }

    /**
     * webView 加载
     */
    private void webLoad() {
        // A failure while setting the cookie is only logged, so the page still loads.
        try {
            setCookie(mWeb_url);
        } catch (Exception e) {
            Log.e("wannoo", "cookie操作出错", e);
        }

        mWebViewWannoo.loadUrl(mWeb_url);
    }

    /**
     * Cookie操作
     */
    private void setCookie(String mainUrl) {
        String phpsessid = ToolsUser.getPhpsessid();
        //Cookie为空，直接返回不操作
        if (TextUtils.isEmpty(phpsessid)) {
            return;
        }
        String phpSession = "PHPSESSID=" + phpsessid;

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All stored cookies are dropped before the session cookie is set, so the web view then
        // holds only PHPSESSID for mainUrl, for example PHPSESSID=abc for the bill URL.
        cookieManager.removeAllCookie();
        cookieManager.setCookie(mainUrl, phpSession);
        CookieSyncManager.getInstance().sync();
    }

    private void initView() {
        mWebViewWannoo = findViewById(R.id.wannoo_web_web);
    }


}
