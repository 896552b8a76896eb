/*
 * Shows a web page in this activity, with a title bar whose right-hand action becomes a share,
 * recharge or business shortcut, or a plain more menu, depending on the title and url extras.
 * initData reads the extras, then initView picks the branch and calls initWebView and
 * initOtherView before anything loads. toLoadUrl injects the session cookie, loads the page and
 * arms a long-press image saver. The page reports back through the JavaScript bridge registered as
 * local_obj, which fills shareImage and shareDesc or shows a message; these fields, plus shareUrl,
 * are shared state that the share menus read later.
 */
package com.velnemex.user;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.base.R;
import com.velnemex.business.BusinessActivity;
import com.velnemex.business.view.ToolsBusiness;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.InfoShareWeb;
import com.velnemex.all.wannoo.MD5;
import com.velnemex.utils.MyMore;
import com.velnemex.utils.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {

    //分享标题
    private String shareTitle;
    //分享内容
    private String desc;
    /**
     * Share image url from the intent; together with desc it decides whether isShareWeb enables
     * the share menu.
     */
    private String img;
    private String link;//分享的原始地址
    // 分享地址
    private String shareUrl;

    private TextView textTitle;
    private MyMore btnMore;
    private ProgressBar mProg;
    private View mError;
    private WebView mWeb;
    private Context context;

    private String shareImage;//网页第一张图片链接
    private String shareDesc;//网页分享描述

    /**
     * Pending upload callback handed over by the page's file chooser. It is kept until
     * onActivityResult answers it and clears it, so at most one chooser is outstanding at a time.
     */
    private ValueCallback<Uri> uriValueCallback;

    /**
     * Becomes 1 only when the title extra is "-1". onPageFinished then sends the whole page to
     * showHTML, which may turn it into a dialog.
     */
    private int webMode;

    /**
     * Intent extra defaulting to 0. Any non-zero value is appended to every intercepted url; for
     * example, 3 yields a url ending in "&model=3".
     */
    private int model;
    /**
     * Current user id, read once in initData and spliced into the promotion, article and card
     * share urls.
     */
    private String userId;

    /**
     * Drives the progress bar and title, and hands file choosing to UploadActivity. It also asks
     * the user before granting geolocation to a page.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        /**
         * 获取 web title
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Progress is reported from 0 to 100, so this branch only runs at 100. It resets the
            // bar to empty and replaces any title set from the intent with the page's own title.
            if (newProgress > 99) {
                mProg.setProgress(0);
                textTitle.setText(view.getTitle());
                loge.e("获取title__onProgressChanged__" + view.getTitle());
            } else {
                mProg.setProgress(newProgress);
            }
        }

        /**
         * 图片上传
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            // Kept so onActivityResult can answer this chooser once UploadActivity returns.
            uriValueCallback = valueCallback;
            Intent intent = new Intent(context, UploadActivity.class);
            intent.putExtra("mode", 17);
            startActivityForResult(intent, 18);
            WebActivity.this.overridePendingTransition(R.anim.in_from_bottom, 0);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                final GeolocationPermissionsCallback callback) {
            DialogInterface.OnClickListener geoListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button grants access. The final false means the choice is
                    // not retained for the origin.
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            };
            // Not cancelable, so the user must pick a button and the callback is always invoked.
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", geoListener)
                    .setNegativeButton("拒绝", geoListener)
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
                    totalQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        }
    };

    /**
     * Catches load errors to show the retry view, and injects bridge calls when a page finishes.
     * It also rewrites or diverts urls before navigation.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            //显示错误页并清空页面
            super.onReceivedError(view, errorCode, description, failingUrl);
            mProg.setProgress(0);
            // mError's click handler reloads shareUrl, so this view doubles as a retry button.
            mError.setVisibility(View.VISIBLE);
            // Loading an empty url clears the failed page content behind the error view.
            view.loadUrl("");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Both injected scripts call local_obj, which initWebView registers. If the page has
            // no img element or no shareDesc element, the script throws before the call, and
            // shareImage or shareDesc keeps its earlier value.
            loge.e(view.getTitle() + "__title_onPageFinished()_url__" + url);
            // 获取网页内的图片等 供右上角分享使用
            view.loadUrl(
                    "javascript:window.local_obj.getImage(document.getElementsByTagName('img')[0].src);");
            // 获取网页内的描述 供右上角分享使用
            view.loadUrl("javascript:window.local_obj.getDesc(document.getElementById('shareDesc').innerText);");
            // Only set for the "-1" title, where the page body is expected to carry a message for
            // showHTML.
            if (1 == webMode) {
                view.loadUrl(
                        "javascript:window.local_obj.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            loge.e("__拦截:__" + url);
            // The model value is appended with a leading "&", so it assumes the url already has a
            // query part.
            if (model != 0) {
                url = url.concat("&model=" + model);
            }

            // When Tools.toActivityByUrl reports true, the url is treated as handled elsewhere and
            // the WebView does not load it.
            if (Tools.toActivityByUrl(context, url)) {
                return true;
            }

            // substring(13) drops the first 13 characters, which is the seven-character scheme
            // plus a six-character host label. The remaining ".shop…" path is re-prefixed with a
            // wap host and gets the user id added twice, as share_id and pid.
            if (url.contains("extend.shop.example")) {//营销推广
                shareUrl = "http://wap" + url.substring(13) + "/share_id/" + userId + "/pid/"
                        + userId;
                mWeb.loadUrl(shareUrl);
                loge.e("__营销推广__" + shareUrl);
                return true;
            }

            // Recording every other url keeps shareUrl on the current page, so the retry view and
            // the default more menu act on it.
            shareUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The base call runs first, then Tools.uMengOnResume is paired with Tools.uMengOnPause in
        // onPause.
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page is cleared before the view is destroyed, so nothing keeps running on a dying
        // WebView.
        mWeb.loadUrl("");
        mWeb.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run after setContentView, because initView looks up views from this
        // layout.
        setContentView(com.velnemex.micromall.R.layout.activity_web);

        context = WebActivity.this;
        initData();

    }

    private void initData() {
        // Read before initView, since several share branches build urls from it.
        userId = ToolsUser.getUserId();

        Intent intent = getIntent();
        //初始化加载链接
        shareUrl = intent.getStringExtra("url");
        //分享标题
        shareTitle = intent.getStringExtra("title");
        //分享内容
        desc = intent.getStringExtra("desc");
        //分享图片
        img = intent.getStringExtra("img");
        //分享原链接
        link = intent.getStringExtra("link");
        //模式，非0时追加到跳转链接
        model = intent.getIntExtra("model", 0);

        //窗口使用半透明像素格式
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The extras must already be read, because initView branches on shareTitle and shareUrl.
        initView();
    }

    // 是否显示分享功能
    private boolean isShareWeb() {

        // Sharing needs a link plus at least a description or an image. For example, a link with
        // only an img gives true, while a link with neither gives false.
        if (TextUtils.isEmpty(link)) {
            return false;
        }

        int evalute = 0;
        if (!TextUtils.isEmpty(desc)) {
            evalute += 1;
        }
        if (!TextUtils.isEmpty(img)) {
            evalute += 1;
        }
        if (evalute > 0) {
            return true;
        }

        return false;
    }

    private void initView() {
        // The title view comes from a different R class than the other views, so both layouts must
        // provide these ids.
        textTitle = findViewById(com.galsara.sdk.R.id.title);
        mWeb = findViewById(com.velnemex.micromall.R.id.web);

        btnMore = findViewById(com.velnemex.micromall.R.id.more);

        // The title extra doubles as a mode flag. "-1", anything starting with "-4", and "1" or
        // "2" are control values; any other text is shown as the title.
        if (!TextUtils.isEmpty(shareTitle)) {

            if (TextUtils.equals("-1", shareTitle)) {
                //-1表示解析页面返回的提示信息
                webMode = 1;

            } else if (shareTitle.startsWith("-4")) {
                //-4开头表示分享
                showRightImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole title string, including its "-4" prefix, is passed on to
                        // ToolsBusiness.
                        ToolsBusiness.toShare(context, shareTitle);
                    }
                });

            } else if (TextUtils.equals("1", shareTitle)
                    || TextUtils.equals("2", shareTitle)) {
                //1 2表示充值分享
                showRightImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Safe to parse, because this branch only runs for the exact strings "1"
                        // or "2".
                        ToolsRecharge.toShare(context, Integer.valueOf(shareTitle));
                    }
                });

            } else {
                textTitle.setText(shareTitle);
            }
        }

        // Both calls must come before any load. The clients set up here touch mProg and mError,
        // and initOtherView is what assigns them.
        initWebView();
        initOtherView();

        // 是否显示分享功能
        if (isShareWeb()) {
            btnMore.setOnMoreListener(com.velnemex.micromall.R.drawable.icon_gray_share, "分享",
                    new MyMore.OnMoreListener() {
                        @Override
                        public void onMoreMenu(int position) {
                            Tools.toShareActivity(link, context, shareTitle, desc, img);
                        }
                    });
        } else if (TextUtils.equals(
                "http://wap.shop.example/v2/index.php?c=protocol&a=appuser",
                shareUrl)) {
            hideBtnMore();//隐藏更多按钮
        } else if (TextUtils.equals(
                "http://wap.shop.example/wxm.php/customer/apply_intro",
                shareUrl)) {
            showRightImage(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.toActivity(context, BusinessActivity.class);
                }
            });
        } else if (TextUtils.equals(
                "http://wap.shop.example/v2/index.php/app/extend/expand",
                shareUrl)) {// 是否资讯 - 营销推广
            btnMore.setOnMoreListener(com.velnemex.micromall.R.drawable.icon_gray_share, "分享",
                    new MyMore.OnMoreListener() {
                        @Override
                        public void onMoreMenu(int position) {

                            // The article id is taken from between "article_id/" and "/share_id",
                            // or runs to the end of the url. For example,
                            // ".../article_id/42/share_id/7" gives a = start of "article_id/", a +
                            // 11 skips those 11 characters, and id = "42". An index of 0 is
                            // treated as not found.
                            int a = shareUrl.indexOf("article_id/");
                            if (a > 0) {
                                int b = shareUrl.indexOf("/share_id", a);
                                if (b < 0) {
                                    b = shareUrl.length();
                                }
                                String id = shareUrl.substring(a + 11, b);
                                // This local name shadows the field, so the description fallback
                                // below has to name WebActivity.this.shareUrl to reach the page
                                // url.
                                String shareUrl = "http://wap.shop.example/wxm.php/extend/article_detail/pid/"
                                        + userId + "/article_id/" + id + "/share_id/"
                                        + userId;
                                Tools.toShareActivity(shareUrl, context,
                                        shareTitle,
                                        TextUtils.isEmpty(shareDesc) ? WebActivity.this.shareUrl
                                                : shareDesc,
                                        shareImage);
                            } else {
                                ToolsToast.showToast("当前页面不支持分享!");
                            }

                        }
                    });
        } else if (TextUtils.equals("-2", shareUrl)) {
            // The page loads only after this request returns, and infoShare stays null until then.
            // The menu therefore shows an error toast if it is tapped too early.
            getCardPath();
            btnMore.setOnMoreListener(com.velnemex.micromall.R.drawable.icon_gray_share, "分享名片",
                    new MyMore.OnMoreListener() {
                        @Override
                        public void onMoreMenu(int position) {

                            if (null == infoShare
                                    || TextUtils.isEmpty(infoShare.getShare_url())) {
                                ToolsToast.showToast("分享地址有点问题，请重试！");
                            } else {
                                Tools.toShareActivity(
                                        infoShare.getShare_url(),
                                        context,
                                        infoShare.getShare_title(),
                                        infoShare.getShare_desc(),
                                        shareImage);
                            }
                        }
                    });
            // Returning skips toLoadUrl. The card page is loaded by getCardPath's callback via
            // mWeb.loadUrl directly, without setCookie or the long-press listener.
            return;
        } else if (TextUtils.equals("-3", shareUrl)) {
            // As with "-2", the page and infoShare both come from the response, and the return
            // below skips toLoadUrl.
            getInvite();
            showRightImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == infoShare) {
                        ToolsToast.showToast("分享地址有点问题，请重试！");
                    } else {
                        Tools.toShareActivity(
                                infoShare.getShare_url(),
                                context,
                                infoShare.getShare_title(),
                                infoShare.getShare_desc(),
                                shareImage);
                    }
                }
            });
            return;
        } else {
            // With no fixed share target, each tap opens the popup and asks the server for a share
            // url for the page currently shown.
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnMore.showPop();
                    getShareUrl(shareUrl);
                }
            });
        }

        toLoadUrl(shareUrl);
    }

    private void showRightImage(View.OnClickListener listener) {
        // The right-hand image replaces the more button. The two never show together, because
        // hideBtnMore is always called here.
        View rightImage = findViewById(com.velnemex.micromall.R.id.right_image);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(listener);
        hideBtnMore();
    }

    private void hideBtnMore() {
        btnMore.setVisibility(View.GONE);
    }

    private void initOtherView() {
        mProg = findViewById(com.velnemex.micromall.R.id.progress);
        // Matches the 0 to 100 range that onProgressChanged feeds in.
        mProg.setMax(100);

        mError = findViewById(com.velnemex.micromall.R.id.error);
        mError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mError.setVisibility(View.GONE);
                // Retries with shareUrl, which shouldOverrideUrlLoading keeps current, so the last
                // attempted page is reloaded.
                toLoadUrl(shareUrl);
            }
        });
    }

    private void toLoadUrl(String url) {

        // When Tools.isToOut reports true, the url is handed to Tools.toActionView and the WebView
        // loads nothing.
        if (Tools.isToOut(url)) {
            Tools.toActionView(context, url);
            return;
        }

        // Cookie failures are only logged, so the page still loads without the session.
        try {
            setCookie(url);
        } catch (Exception e) {
            Log.e("wannoo", "cookie操作出错", e);
        }

        Log.e("cookie4", url);
        mWeb.loadUrl(url);

        // 长按保存图片
        longClickListener();
    }

    /**
     * Kept in a field so that, after the storage permission is granted, onRequestPermissionsResult
     * can retry the save with the same image.
     */
    private WebView.HitTestResult mHitTestResult;

    // 长按 监听
    private void longClickListener() {
        // Calling setOnLongClickListener again replaces the listener, so repeated toLoadUrl calls
        // leave only one in place.
        mWeb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Captured at press time, so the dialog and any later permission retry use the
                // image that was actually pressed.
                mHitTestResult = mWeb.getHitTestResult();

                //如果是图片
                if (mHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || mHitTestResult.getType()
                        == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            //  下载图片到本地
                            saveQRcode(mHitTestResult);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {

                        }
                    });

                    builder.create().show();
                    // Returning true consumes the long press only for images. Other targets fall
                    // through to the WebView's default handling.
                    return true;
                }
                return false;
            }
        });

    }

    private void initWebView() {
        mWeb.setWebChromeClient(webChromeClient);
        mWeb.setWebViewClient(webViewClient);

        WebSettings webSetting = mWeb.getSettings();
        // JavaScript is required for the bridge calls that onPageFinished injects.
        webSetting.setJavaScriptEnabled(true);

        webSetting.setDatabaseEnabled(true);
        // Geolocation data goes into the app's private "database" directory; getDir creates it if
        // it is missing.
        String dir = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();

        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(dir);

        //允许访问文件
        webSetting.setAllowFileAccess(true);

        //启用DOM存储
        webSetting.setDomStorageEnabled(true);
        //支持viewport
        webSetting.setUseWideViewPort(true);
        //缩放至屏幕大小
        webSetting.setLoadWithOverviewMode(true);

        // UA 追加标识
        String UAString = webSetting.getUserAgentString() + " 9580";
        // Pages see the stock user agent with " 9580" appended.
        webSetting.setUserAgentString(UAString);

        // The name must match window.local_obj in the scripts from onPageFinished.
        mWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results arriving while no chooser is pending are ignored.
        if (null == uriValueCallback) {
            return;
        }

        // Only result code 23 with data counts as a pick. Any other result answers null, so the
        // page's chooser is still released.
        if (23 == resultCode && null != intent) {
            // 用户选择了数据
            Uri result = intent.getParcelableExtra("path");
            uriValueCallback.onReceiveValue(result);
        } else {
            // 未选择
            uriValueCallback.onReceiveValue(null);
        }

        // Cleared so the next openFileChooser starts fresh and a stale callback is never answered
        // twice.
        uriValueCallback = null;
    }

    // 获取当前链接的分享地址
    private void getShareUrl(String shareUrl) {

        final String md5;
        // The server is keyed by the MD5 of the page url, not by the url itself.
        md5 = MD5.md5(shareUrl);

        // 移除分享链接，再实时加入
        btnMore.delMenuItem(0);

        HashMap<String, String> map = new HashMap<>();
        map.put("key", md5);

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/appShare/index").setMap(map).setIsProgress(false)
                .start(
                        new ToolsHttpCallback() {
                            @Override
                            public void onResponse(String response, int codeHttp) {
                                loge.e(md5 + "请求分享网址:" + response);

                                try {

                                    JSONObject jsonAll = new JSONObject(response);
                                    int code = jsonAll.getInt("code");
                                    String msg = jsonAll.getString("msg");

                                    // Code 0 carries data.share_url. Code 400003 shows the server
                                    // message through showLoseDialog, and any other code is only
                                    // logged.
                                    if (code == 0) {

                                        JSONObject jsonData = jsonAll.getJSONObject("data");
                                        final String shareUl = jsonData.getString("share_url");

                                        if (!TextUtils.isEmpty(shareUl)) {
                                            btnMore.setOnMoreListener(com.velnemex.micromall.R.drawable.icon_gray_share,
                                                    "分享", new MyMore.OnMoreListener() {
                                                        @Override
                                                        public void onMoreMenu(int position) {
                                                            // The share url is passed both as the link and as
                                                            // the description, with an empty image.
                                                            Tools.toShareActivity(shareUl, context,
                                                                    shareTitle, shareUl, "");
                                                        }
                                                    });
                                        }
                                    } else if (400003 == code) {
                                        ToolsDialog.showLoseDialog(context, msg);
                                    } else {
                                        Log.e("WebActivity", "获取分享的地址0!=code:" + msg);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("WebActivity", "获取分享的地址Exception:", e);
                                }
                            }
                        });
    }

    /**
     * Filled only by the getCardPath or getInvite responses and read by the "-2" and "-3" share
     * buttons.
     */
    private InfoShareWeb infoShare;

    private void getCardPath() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", userId);

        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/vcard/get_vcard_url").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String http) {
                super.onJsonData(json, http);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // This replaces the "-2" placeholder in shareUrl with the real card url, so
                    // the retry view reloads the card page.
                    shareUrl = ToolsText.getText(jsonObject.getString("vcard_url"));

                    loge.e("加载的地址__" + shareUrl);
                    mWeb.loadUrl(shareUrl);

                    // The share fields come from the nested share_data object. A missing key
                    // throws and goes to onJsonError, leaving infoShare as before.
                    jsonObject = jsonObject.getJSONObject("share_data");

                    String share_url = ToolsText.getText(jsonObject.getString("share_url"));
                    String share_title = ToolsText.getText(jsonObject.getString("share_title"));
                    String share_desc = ToolsText.getText(jsonObject.getString("share_desc"));

                    infoShare = new InfoShareWeb();
                    infoShare.setShare_url(share_url);
                    infoShare.setShare_title(share_title);
                    infoShare.setShare_desc(share_desc);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void getInvite() {
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/seller/slogan").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String http) {
                super.onJsonData(json, http);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // This replaces the "-3" placeholder, so later retries reload the invite page.
                    shareUrl = ToolsText.getText(jsonObject.getString("url"));

                    // When Tools.isPackageHuas reports true, the server url is overridden by a
                    // fixed guide page carrying the user id.
                    if (Tools.isPackageHuas()) {
                        shareUrl = "http://wap.shop.example/v2/index.php?m=miaoTong&c=guide&a=share&uid="
                                + ToolsUser.getUserId();
                    }
                    mWeb.loadUrl(shareUrl);

                    String share_url = ToolsText.getText(jsonObject.getString("share"));
                    String share_title = ToolsText.getText(jsonObject.getString("title"));
                    String share_desc = ToolsText.getText(jsonObject.getString("desc"));

                    infoShare = new InfoShareWeb();
                    infoShare.setShare_url(share_url);
                    infoShare.setShare_title(share_title);
                    infoShare.setShare_desc(share_desc);
                } catch (Exception e) {
                    onJsonError(e);
                }

            }
        });
    }

    /**
     * Its methods are called from page scripts, not from Java. getImage and getDesc only store
     * values that the share menus read when tapped.
     */
    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void getImage(String picUrl) {
            loge.e("___getImage___" + picUrl);

            shareImage = picUrl;
        }

        @JavascriptInterface
        public void getDesc(String desc) {
            loge.e("___getDesc___" + desc);

            shareDesc = desc;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            loge.e("___showHTML___" + html);

            if (!TextUtils.isEmpty(html)) {
                // Html.fromHtml reduces the page to plain text. A body that is a JSON object then
                // parses below; for example, {"Msg":"done"} shows a dialog reading "done".
                html = Html.fromHtml(html).toString();

                try {
                    JSONObject jsonObject = new JSONObject(html);
                    try {
                        // Without a Msg key, the whole text is shown as is.
                        html = jsonObject.getString("Msg");
                    } catch (JSONException e) {
                        //忽略
                    }
                    ToolsDialog.showHintDialog(context, html, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing the hint also closes the activity.
                            finish();
                        }
                    });
                } catch (JSONException e) {
                    //忽略
                }

            }

        }
    }

    @Override
    public void onBackPressed() {
        if (mWeb.canGoBack()) {
            // With the error view up, back only hides it. The next back press then navigates.
            if (mError.getVisibility() == View.VISIBLE) {
                mError.setVisibility(View.GONE);
            } else {
                mWeb.goBack(); // goBack()表示返回WebView的上一页面

            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 注入cookie - 登录状态
     *
     * @param url - 加载的地址
     */
    private void setCookie(String url) {

        // The value is built from ToolsUser.getPhpsessid and set as a PHPSESSID cookie for the url
        // being loaded.
        String newValue = "PHPSESSID=" + ToolsUser.getPhpsessid();
        if (TextUtils.isEmpty(newValue)) {
            return;
        }

        // CookieSyncManager must be created before sync() is called at the end.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        //允许cookie
        cookieManager.setAcceptCookie(true);
        //移除掉所有cookie
        cookieManager.removeAllCookie();

        //设置cookie
        cookieManager.setCookie(url, newValue);

        //立即同步
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 保存图片到本地
     */
    private void saveQRcode(WebView.HitTestResult mHitTestResult) {

        // Read before the permission check, so the url survives the permission round trip in
        // mPicUrl.
        mPicUrl = mHitTestResult.getExtra();

        if (!isGetPermission()) {
            return;
        }

        // The download runs off the main thread, because network access there is not allowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                url2bitmap(mPicUrl);
            }
        }).start();

    }

    private boolean isGetPermission() {

        // Runtime permission checks only apply from API 23. Older versions return true directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ToolsToast.showToast("保存图片，需要授权应用使用设备的存储空间，请点击允许");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                // Returning false stops this save. The retry happens in onRequestPermissionsResult
                // once the user answers.
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request made by isGetPermission is handled, identified by the same code 123.
        if (123 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Retries with the stored hit result, which re-checks the permission and now
                // passes.
                saveQRcode(mHitTestResult);
            } else {
                ToolsDialog.showSureDialogCancelableTrue(this,
                        "您未授权应用使用设备的存储空间，无法保存图片。\n是否跳转应用权限设置界面？",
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
     * Set by saveQRcode and read by url2bitmap and save2Album, which take the file name from it.
     */
    private String mPicUrl;

    /**
     * 下载图片到本地
     *
     * @param picUrl 图片地址
     */
    public void url2bitmap(String picUrl) {

        try {
            URL url = new URL(picUrl);
            URLConnection conn = url.openConnection();
            // The cast fails for non-HTTP urls; that exception is caught below and reported as a
            // failed save.
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            // getContentLength returns -1 when the size is unknown, which is why the buffer choice
            // below tests for a positive length.
            int length = httpConn.getContentLength();
            conn.connect();

            InputStream is = conn.getInputStream();
            // 按内容长度缓冲，长度未知时使用默认缓冲
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length)
                    : new BufferedInputStream(is);

            // decodeStream returns null when the bytes are not a readable image. Nothing is saved
            // then, and no toast is shown.
            Bitmap bmp = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();

            if (null != bmp) {
                save2Album(bmp);
            }
        } catch (Exception e) {

            // This runs on the worker thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToolsToast.showToast("保存失败");
                }
            });

            e.printStackTrace();
        }
    }

    private void save2Album(Bitmap bmp) {
        // 创建文件夹
        File fileDir = new File(Environment.getExternalStorageDirectory(), "wannoo");
        if (!fileDir.exists()) {
            // mkdir creates only the last folder, so the external storage root must already exist.
            fileDir.mkdir();
        }
        // 目标文件
        String[] array = mPicUrl.split("/");
        // The file name is the last url segment; for example, ".../img/code.png" gives "code.png".
        // A later save with the same name overwrites the file.
        String name = array[array.length - 1];
        final File file = new File(fileDir, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // 压缩图片到本地
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            //回调保存成功
            onSaveSuccess(file);
        } catch (IOException e) {

            // Still on the download thread, so the toast has to be posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToolsToast.showToast("保存失败");
                }
            });

            e.printStackTrace();
        }
    }

    /**
     * 文件保存成功
     */
    private void onSaveSuccess(final File file) {

        // Called from the worker thread, so the broadcast and toast are moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 最后通知图库刷新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file));
                // The scan broadcast makes the saved file show up in gallery apps without a device
                // rescan.
                sendBroadcast(intent);

                ToolsToast.showToast("保存成功");
            }
        });
    }

}
