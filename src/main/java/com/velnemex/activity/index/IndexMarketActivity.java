/*
 * Shows a marketing web page in a WebView with JavaScript on and makes it shareable. A JavaScript
 * bridge named local_obj receives the first image's source and the shareDesc element's text after
 * each page finishes, while the chrome client records the page title; the share menu combines
 * these with an article id taken from loadUrl. Navigation to the extend host is rewritten into a
 * wap url carrying the user id and becomes the new loadUrl, which the reload button also uses. The
 * back key and the back button step through the WebView history before leaving.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyMore;
import com.velnemex.utils.ToolsNetwork;
import com.velnemex.utils.ToolsSp;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

public class IndexMarketActivity extends BaseActivity {

    private Context context;

    private WebView mWeb;
    private ProgressBar mProg;
    private View mError;
    /**
     * Read once in onCreate and appended to rewritten and shared urls.
     */
    private String userId;

    /**
     * Changes only when shouldOverrideUrlLoading rewrites an extend-host link; other navigations
     * leave it pointing at the last such url.
     */
    private String loadUrl = "http://wap.shopmall.example/v2/index.php/app/extend/expand";

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_market);

        setStatusColor2();
        context = this;

        userId = ToolsSp.getToolsSp(this).getUserId();

        MyMore myMore = (MyMore) this.findViewById(R.id.index_market_more);
        myMore.setOnMoreListener(R.drawable.icon_gray_share, "分享", new MyMore.OnMoreListener() {
            @Override
            public void onMoreMenu(int position) {
                // Share only works once an article url is loaded; "article_id/" is 11 characters,
                // so the id is the text between it and "/share_id", or the rest of the url.
                int start = loadUrl.indexOf("article_id/");
                // Nothing happens for the starting url, which has no article_id segment; a loadUrl
                // ending in "/article_id/55/share_id/7/pid/7" yields the id 55.
                if (0 < start) {
                    int end = loadUrl.indexOf("/share_id", start);
                    if (end < 0) {
                        end = loadUrl.length();
                    }
                    String articleId = loadUrl.substring(start + 11, end);
                    String shareUrl = "http://wap.shopmall.example/wxm.php/extend/article_detail/pid/" + userId
                            + "/article_id/" + articleId
                            + "/share_id/" + userId;
                    // Uses the share url as the description when the page gave none; the title and
                    // image may still be null if no page has finished loading.
                    Tools.toShareActivity(shareUrl, context, shareTitle, TextUtils.isEmpty(shareDesc) ? shareUrl : shareDesc, shareImage);
                }
            }
        });

        // The warning does not stop setup; the page load below is still attempted.
        if (!ToolsNetwork.isNetworkConnected(context)) {
            ToolsToast.showLongToast(R.string.toast_msg_noNetwork);

            ToolsDialog.showSureDialogCancelableTrue(
                    context, "您的网络尚未开启,请启用后重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    });
        }

        mWeb = (WebView) findViewById(R.id.index_market_webView);
        mProg = (ProgressBar) findViewById(R.id.index_market_prog);
        mError = findViewById(R.id.index_market_error);


        WebSettings webSettings = mWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Registered under local_obj, the name that the scripts injected in onPageFinished call.
        mWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        //支持缩放
        webSettings.setSupportZoom(true);
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置支持焦点
        mWeb.requestFocus();
        //设置支持手势缩放
        webSettings.setBuiltInZoomControls(true);


        mWeb.loadUrl(loadUrl);
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                shareTitle = title;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProg.setProgress(newProgress);
                // The bar hides once progress passes 99, that is at 100; loadStart shows it again.
                if (99 < newProgress) mProg.setVisibility(View.INVISIBLE);
            }
        });
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProg.setVisibility(View.INVISIBLE);
                // The error view stays until loadStart or a back step hides it.
                mError.setVisibility(View.VISIBLE);
                view.loadUrl("");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Two javascript: urls run after each page finishes and pass the first img src and
                // the shareDesc text to the bridge; a page without those elements makes the script
                // throw before the call, so the field keeps its earlier value.
                view.loadUrl("javascript:window.local_obj.getImage("
                        + "document.getElementsByTagName('img')[0].src"
                        + ");");


                view.loadUrl("javascript:window.local_obj.getDesc("
                        + "document.getElementById('shareDesc').innerText"
                        + ");");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loge.e("__拦截:__" + url);
                // Any url containing tel: opens the dialer, and the WebView does not load it.
                if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                if (url.contains("extend.shopmall.example")) {
                    loadUrl = "http://wap" + url.substring(13) + "/share_id/" + userId + "/pid/" + userId;
                    mWeb.loadUrl(loadUrl);
                    loge.e("__加载:__" + loadUrl);
                    loadStart();
                    return true;
                }

                // Other urls get the default handling, with the progress bar reset first.
                loadStart();
                return super.shouldOverrideUrlLoading(view, url);
            }
        });


    }

    /**
     * Resets the progress bar and hides the error view ahead of a new load.
     */
    private void loadStart() {
        mProg.setProgress(0);
        mProg.setVisibility(View.VISIBLE);
        mError.setVisibility(View.GONE);
    }

    /**
     * Reloads loadUrl, the last rewritten url, which is not necessarily the page that failed.
     */
    public void btnReload(View v) {
        loadStart();
        mWeb.loadUrl(loadUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, the back key steps the WebView back and hides any error view instead of
        // closing; without history, the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWeb.canGoBack()) {
            mWeb.goBack();   //后退

            if (mError.getVisibility() == View.VISIBLE) {
                mError.setVisibility(View.GONE);
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void btnFinish(View v) {
        // The toolbar back button mirrors the back key: history first, then the base class finish.
        if (mWeb.canGoBack()) {
            mWeb.goBack();   //后退

            if (mError.getVisibility() == View.VISIBLE) {
                mError.setVisibility(View.GONE);
            }

            return;
        }

        super.btnFinish(v);
    }

    private String shareTitle;
    private String shareImage;
    private String shareDesc;

    /**
     * The bridge methods only store what the page sends; sharing uses the latest values.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getImage(String imageUrl) {
            loge.e("___getImage___" + imageUrl);
            shareImage = imageUrl;
        }

        @JavascriptInterface
        public void getDesc(String desc) {
            loge.e("___getDesc___" + desc);
            shareDesc = desc;
        }
    }
}
