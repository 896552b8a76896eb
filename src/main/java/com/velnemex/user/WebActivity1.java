/*
 * Hosts a WebView screen whose header, top-right control and share behaviour are picked from the
 * "url" and "title" intent extras. initView reads those extras, sets the title or a right-hand
 * icon, and configures the WebView. It then either loads the URL directly or, for the "-2" and
 * "-3" markers, fetches a card or invite page plus its share data over HTTP and loads the page
 * from the response. The WebView clients and the local_obj JavaScript bridge keep shareUrl,
 * shareImage and shareDesc in step with the page shown, so each share action uses the current
 * page.
 */
package com.velnemex.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.business.BusinessActivity;
import com.velnemex.business.view.ToolsBusiness;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.InfoShareWeb;
import com.velnemex.micromall.R;
import com.velnemex.all.wannoo.MD5;
import com.velnemex.utils.MyMore;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity1 extends BaseActivity {

    private Context context;

    private TextView textTitle;
    private WebView mWeb;
    private ProgressBar mProg;
    private View mError;
    private MyMore btnMore;

    /**
     * Stays null until getCardPath or getInvite parses its response, so the share handlers set up
     * in initView must check it before use.
     */
    private InfoShareWeb infoShare;

    private String userId;          // 用户id
    private String shareUrl;        // 分享地址
    private String shareTitle;      // 分享标题 || 右上角呈现形式
    private String shareDesc;       // 分享副标题
    private String shareImage;      // 分享图片
    private int model;

    //=================================================================================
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
    protected void onDestroy() {
        super.onDestroy();
        // Blanks the current page before the WebView is destroyed; onReceivedError uses the same
        // empty load to clear a failed page.
        mWeb.loadUrl("");
        mWeb.destroy();
    }

    //==============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web1);

        // context is assigned before initData because every listener and dialog created from
        // initView uses it.
        context = this;

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // 获取用户id
        userId = ToolsUser.getUserId();

        // These extras drive everything later: "url" may be a real address or the markers "-2" and
        // "-3", and "title" may be display text or one of the markers handled in initView.
        Intent intent = getIntent();

        // 分享地址
        shareUrl = intent.getStringExtra("url");

        // 分享标题
        shareTitle = intent.getStringExtra("title");

        // 关联
        model = intent.getIntExtra("model", 0);

        // 设置窗口半透明格式
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // initView reads shareTitle and shareUrl, so it has to run after the extras above are
        // stored.
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        textTitle = findViewById(com.galsara.sdk.R.id.title);
        mWeb = findViewById(R.id.web);
        btnMore = findViewById(R.id.more);

        // The title extra doubles as a mode switch: "-1" enables the HTML check in onPageFinished,
        // a "-4" prefix and the exact values "1" and "2" swap the more button for an icon, and any
        // other non-empty text becomes the header; it is later replaced by the page title once
        // loading reaches 100.
        if (!TextUtils.isEmpty(shareTitle)) {

            if (TextUtils.equals("-1", shareTitle)) {

                // 拦截提示ajax转发弹出框
                webMode = 1;

            } else if (shareTitle.startsWith("-4")) {

                // 拼客活动右上角图标
                showRightImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole title string, "-4" prefix included, is handed on.
                        ToolsBusiness.toShare(context, shareTitle);
                    }
                });

            } else if (TextUtils.equals("1", shareTitle)
                    || TextUtils.equals("2", shareTitle)) {

                // 订单呈现形式
                showRightImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only "1" or "2" reach this branch, so the parse yields 1 or 2 and cannot
                        // throw.
                        ToolsRecharge.toShare(context, Integer.valueOf(shareTitle));
                    }
                });

            } else {

                // 显示网页标题
                textTitle.setText(shareTitle);
            }
        }

        // Both setups must come before any loadUrl call below, including the ones made later from
        // the getCardPath and getInvite callbacks, so the clients, settings, progress bar and
        // error layout are in place.
        initWebView();
        initOtherView();

        // The URL branch runs after the title branch and can add another right-hand icon or change
        // the more button; each match must equal the extra exactly.
        if (TextUtils.equals("http://wap.shop.example/v2/index.php?c=protocol&a=appuser", shareUrl)) {

            // 会员协议-隐藏顶部分享
            hideBtnMore();

        } else if (TextUtils.equals("http://wap.shop.example/wxm.php/customer/apply_intro", shareUrl)) {

            // 开通拼客页面
            showRightImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.toActivity(context, BusinessActivity.class);
                }
            });

        } else if (TextUtils.equals("http://wap.shop.example/v2/index.php/app/extend/expand", shareUrl)) {

            // 软文推广列表 -> 右上角分享
            btnMore.setOnMoreListener(R.drawable.icon_gray_share,"分享", new MyMore.OnMoreListener() {
                @Override
                public void onMoreMenu(int position) {
                    // shareUrl is read at click time, so it reflects the latest page recorded by
                    // shouldOverrideUrlLoading. For ".../article_id/57/share_id/9", i points at
                    // "article_id/", i + 11 skips its 11 characters, end finds "/share_id" after
                    // that, and the substring is "57".
                    int i = shareUrl.indexOf("article_id/");
                    int end = shareUrl.indexOf("/share_id", i + 11);
                    // i > 0 rejects a missing marker (-1) and end < 0 means no "/share_id"
                    // follows; either case shows the unsupported toast. The rebuilt link uses
                    // userId as both pid and share_id, and the description falls back to the URL
                    // when the page gave no shareDesc.
                    if (i > 0 && end >= 0) {
                        String article_id = shareUrl.substring(i + 11, end);
                        String url = "http://wap.shop.example/wxm.php/extend/article_detail/pid/"
                                + userId + "/article_id/" + article_id + "/share_id/" + userId;
                        Tools.toShareActivity(url, context, shareTitle, TextUtils.isEmpty(shareDesc) ? shareUrl : shareDesc, shareImage);
                    } else {
                        ToolsToast.showToast("当前页面不支持分享!");
                    }
                }
            });

        } else if (TextUtils.equals("-2", shareUrl)) {

            // 分享名片（网页在获取名片地址后加载）
            getCardPath();
            // Until getCardPath answers, infoShare is null and this menu item only shows a retry
            // toast.
            btnMore.setOnMoreListener(R.drawable.icon_gray_share, "分享名片", new MyMore.OnMoreListener() {
                @Override
                public void onMoreMenu(int position) {
                    if (infoShare == null || TextUtils.isEmpty(infoShare.getShare_url())) {
                        ToolsToast.showToast("分享地址有点问题，请重试！");
                    } else {
                        Tools.toShareActivity(infoShare.getShare_url(),
                                context,
                                infoShare.getShare_title(),
                                infoShare.getShare_desc(),
                                shareImage);
                    }
                }
            });
            // Returning skips the final loadUrl because "-2" is a marker, not an address; the card
            // page is loaded from the getCardPath response instead.
            return;

        } else if (TextUtils.equals("-3", shareUrl)) {

            // 分享邀请（网页在获取邀请地址后加载）
            getInvite();
            showRightImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoShare == null) {
                        ToolsToast.showToast("分享地址有点问题，请重试！");
                    } else {
                        Tools.toShareActivity(infoShare.getShare_url(),
                                context,
                                infoShare.getShare_title(),
                                infoShare.getShare_desc(),
                                shareImage);
                    }
                }
            });
            // As with the card branch, "-3" is never loaded; getInvite loads the page it receives.
            return;

        } else {

            // 其他视图
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap opens the popup and requests a signed share link for the current
                    // shareUrl, which getShareUrl installs as the menu's share item when the
                    // server answers.
                    btnMore.showPop();
                    getShareUrl(shareUrl);
                }
            });

        }

        // Reached only for ordinary URLs, including the fixed pages matched above.
        mWeb.loadUrl(shareUrl);
    }

    /**
     * 显示右上方的图标按钮
     * @param listener listener
     */
    private void showRightImage(View.OnClickListener listener) {
        View imageView = findViewById(R.id.right_image);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(listener);
        // Hiding the more button leaves exactly one top-right control on screen.
        hideBtnMore();
    }

    /**
     * 隐藏更多
     */
    private void hideBtnMore() {
        btnMore.setVisibility(View.GONE);
    }

    /**
     * 初始化进度条和错误重试布局
     */
    private void initOtherView() {

        // 进度条展示
        mProg = findViewById(R.id.progress);
        // onProgressChanged reports 0 to 100, matching this maximum.
        mProg.setMax(100);

        // 错误重试布局
        mError = findViewById(R.id.error);
        mError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setVisibility(View.GONE);
                // Retry reloads shareUrl, which holds the last URL taken by
                // shouldOverrideUrlLoading or the card or invite response, not necessarily the
                // original extra.
                mWeb.loadUrl(shareUrl);
            }
        });
    }

    /**
     * 设置WebView样式
     */
    private void initWebView() {

        mWeb.setWebChromeClient(webChromeClient);

        // 设置WebView代理
        mWeb.setWebViewClient(webViewClient);

        WebSettings webSettings = mWeb.getSettings();

        // 支持javascript
        webSettings.setJavaScriptEnabled(true);

        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);

        // 设置WebView数据库的存储路径
        String DB_PATH = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The geolocation database lives in the app-private "database" directory obtained above.
        webSettings.setGeolocationDatabasePath(DB_PATH);
        webSettings.setDomStorageEnabled(true);

        // 设置适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Appends a fixed token to the default user agent rather than replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " 9580");

        // 添加js交互接口类，并起别名 local_obj
        mWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
    }

    /**
     * 0 by default; set to 1 only when the title extra is "-1", which makes onPageFinished pass
     * each page's HTML to showHTML.
     */
    private int webMode;

    /**
     * 自定义 WebChrome
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Only 100 passes this test: the bar is reset to 0 and the header takes the page's own
            // title, overriding any title set from the extra.
            if (newProgress > 99) {
                mProg.setProgress(0);
                textTitle.setText(view.getTitle());

                loge.e("获取title__onProgressChanged__" + view.getTitle());
                return;
            }

            mProg.setProgress(newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    };

    /**
     * 自定义 WebView
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Clears the bar, shows the tap-to-retry layout and loads an empty URL to blank the
            // view; the retry handler in initOtherView hides the layout again and reloads
            // shareUrl.
            mProg.setProgress(0);
            mError.setVisibility(View.VISIBLE);
            view.loadUrl("");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            loge.e(view.getTitle() + "__title_onPageFinished()_url__" + url);

            // 读取页面中的 shareImage 和 shareDesc
            view.loadUrl("javascript:window.local_obj.getImage(document.getElementsByTagName('img')[0].src);");
            // If the page has no img element or no element with id shareDesc, the expression
            // throws inside the page before reaching the bridge, so that field keeps its previous
            // value.
            view.loadUrl("javascript:window.local_obj.getDesc(document.getElementById('shareDesc').innerText);");

            // The whole document is wrapped in html tags and passed as one string; showHTML strips
            // the markup and only reacts when the remaining text is JSON.
            if (1 == webMode) {
                view.loadUrl("javascript:window.local_obj.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            loge.e("__拦截:__" + url);

            // Links that Tools.toActivityByUrl opens natively are consumed and never loaded here.
            if (Tools.toActivityByUrl(context, url)) {
                return true;
            }

            if (url.contains("extend.shop.example")) {
                shareUrl = "http://wap" + url.substring(13)
                        + "/share_id/" + userId
                        + "/pid/" + userId;
                mWeb.loadUrl(shareUrl);
                loge.e("__营销推广__" + shareUrl);
                return true;
            }

            // Any other link loads normally, and shareUrl follows it so that retry and sharing use
            // the page now shown.
            shareUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    //===================================================================
    private ValueCallback<Uri> uriValueCallback;

    /**
     *
     *      选择器
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no pending callback the result is ignored.
        if (null == uriValueCallback)
            return;

        // Result code 23 with data delivers the Uri from the "path" extra; any other result,
        // including cancel, answers null.
        if (23 == resultCode && data != null) {
            Uri uri = (Uri) data.getParcelableExtra("path");
            uriValueCallback.onReceiveValue(uri);
        } else {
            uriValueCallback.onReceiveValue(null);
        }

        // Cleared after one answer, so a later result cannot invoke the same callback again.
        uriValueCallback = null;
    }

    //===================================================================
    /**
     * 定义一个自己的JavascriptInterface，用于接收H5页面传回的分享图片、分享描述和页面内容
     *
     */
    public final class InJavaScriptLocalObj {

        /**
         * shareImage
         *
         * @param shareImage shareImage
         */
        @JavascriptInterface
        public void getImage(String shareImage) {
            loge.e("___getImage___" + shareImage);
            // Called from onPageFinished with the first image's source; the share actions built in
            // initView send this value as the share image.
            WebActivity1.this.shareImage = shareImage;
        }

        /**
         * shareDesc
         *
         * @param shareDesc shareDesc
         */
        @JavascriptInterface
        public void getDesc(String shareDesc) {
            loge.e("___getDesc___" + shareDesc);
            // Used by the article-list share action, which falls back to the URL when this is
            // empty.
            WebActivity1.this.shareDesc = shareDesc;
        }

        /**
         * 显示提示信息
         *
         * @param msg msg
         */
        @JavascriptInterface
        public void showHTML(String msg) {
            loge.e("___showHTML___" + msg);

            if (TextUtils.isEmpty(msg)) {
                return;
            }

            // Html.fromHtml drops the tags, so a page whose body is only a JSON object becomes
            // that object's text.
            msg = Html.fromHtml(msg).toString();
            try {
                JSONObject obj = new JSONObject(msg);
                try {
                    // For a body of {"Msg":"x"} the dialog shows x; without a Msg key it shows the
                    // whole text.
                    msg = obj.getString("Msg");
                } catch (JSONException e) {
                    // 没有 Msg 时显示整段内容
                }

                // Confirming the dialog closes the activity.
                ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } catch (JSONException e) {
                // 页面内容不是JSON时不提示
            }
        }
    }

    //===================================================================
    /**
     * 获取签名url
     *
     * @param url url
     */
    private void getShareUrl(final String url) {
        // The server is queried with the MD5 of the URL rather than the URL itself.
        final String md5 = MD5.md5(url);

        btnMore.delMenuItem(0);

        HashMap<String, String> map = new HashMap<>();
        map.put("key", md5);

        ToolsHttp httpTorrent = new ToolsHttp(context, "https://app.shop.example/index.php/rrg/appShare/index");
        httpTorrent
                .setMap(map)
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onResponse(String response, int statusCode) {
                        loge.e(md5 + "请求分享网址:" + response);

                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            // Code 0 with a non-empty data.share_url installs a share item that
                            // passes the link as both URL and description, with an empty image.
                            // Code 400003 shows msg in a lose dialog. Other codes and any parse
                            // failure are only logged, leaving the menu unchanged.
                            if (0 == code) {

                                String shareLink = json.getJSONObject("data").getString("share_url");
                                if (!TextUtils.isEmpty(shareLink)) {
                                    btnMore.setOnMoreListener(R.drawable.icon_gray_share,"分享",
                                            new MyMore.OnMoreListener() {

                                                @Override
                                                public void onMoreMenu(int position) {
                                                    Tools.toShareActivity(shareLink,
                                                            context,
                                                            shareTitle,
                                                            shareLink,
                                                            "");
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
     * 获取名片地址
     */
    private void getCardPath() {
        HashMap<String, String> map = new HashMap<>();
        // The card URL is looked up with the current user's id as pid.
        map.put("pid", userId);

        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/vcard/get_vcard_url")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        try {
                            JSONObject obj = new JSONObject(json);
                            shareUrl = ToolsText.getText(obj.getString("vcard_url")); // 名片地址

                            // 加载名片网页
                            mWeb.loadUrl(shareUrl);

                            // The card page is loaded before share_data is read, so a missing
                            // share_data still shows the page but leaves infoShare null, with the
                            // error passed to onJsonError.
                            obj = obj.getJSONObject("share_data");
                            String url = ToolsText.getText(obj.getString("share_url")); // 分享的地址
                            String title = ToolsText.getText(obj.getString("share_title")); // 分享的标题
                            String desc = ToolsText.getText(obj.getString("share_desc")); // 分享的描述

                            infoShare = new InfoShareWeb();
                            infoShare.setShare_url(url);
                            infoShare.setShare_title(title);
                            infoShare.setShare_desc(desc);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * 获取邀请地址
     */
    private void getInvite() {

        // Sends no parameters; as in getCardPath, the response supplies both the page to load and
        // its share data.
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/seller/slogan")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        try {
                            JSONObject obj = new JSONObject(json);

                            shareUrl = ToolsText.getText(obj.getString("url")); // 链接
                            mWeb.loadUrl(shareUrl);

                            String url = ToolsText.getText(obj.getString("share")); // 分享的链接
                            String title = ToolsText.getText(obj.getString("title")); // 分享标题
                            String desc = ToolsText.getText(obj.getString("desc")); // 分享描述

                            // infoShare is replaced only after all three fields parse; a failure
                            // keeps the previous value.
                            infoShare = new InfoShareWeb();
                            infoShare.setShare_url(url);
                            infoShare.setShare_title(title);
                            infoShare.setShare_desc(desc);

                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });

    }

    @Override
    public void onBackPressed() {

        // With back history, a visible error layout is dismissed first without navigating;
        // otherwise the WebView steps back. Without history the default back handling runs.
        if (mWeb.canGoBack()) {
            if (mError.getVisibility() == View.VISIBLE) {
                mError.setVisibility(View.GONE);
            } else {
                mWeb.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }
}
