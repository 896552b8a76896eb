/*
 * Shows the single URL from the "url" extra in a WebView and treats each page as a possible status
 * response. After every page finishes, its whole HTML goes through the local_obj bridge to
 * showHTML, which shows a dialog and closes the activity when the text is JSON. Main-frame load
 * errors also end in a closing dialog, and four URL prefixes are handed to Tools.toActionView
 * instead of being loaded.
 */
package com.velnemex.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.socks.library.KLog;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.micromall.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity2 extends BaseActivity {

    private Context context;

    private TextView textTitle;
    private WebView mWeb;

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
        // Blanks the page before the WebView is destroyed.
        mWeb.loadUrl("");
        mWeb.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web2);

        // context must be set before the first load, since both clients and the bridge show
        // dialogs with it.
        context = this;

        mWeb = findViewById(R.id.web);
        textTitle = findViewById(com.galsara.sdk.R.id.title);

        Intent intent = getIntent();
        String webUrl = intent.getStringExtra("url");

        initWebView();
        // The clients and the bridge are installed before the first load so that page's callbacks
        // reach them.
        mWeb.loadUrl(webUrl);
    }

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
        webSettings.setGeolocationDatabasePath(DB_PATH);
        webSettings.setDomStorageEnabled(true);

        // 设置适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Appends a fixed token to the default user agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " 9580");

        // 添加js交互接口类，并起别名 local_obj
        mWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
    }

    /**
     * 自定义 WebChrome
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // There is no progress bar here; only the header is updated, with the page title at
            // 100.
            if (newProgress > 99) { // Loaded successfully
                textTitle.setText(view.getTitle());
            }
        }
    };

    /**
     * 自定义 WebView
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors for subresources such as images are ignored; only a failed main page blanks
            // the view and shows the dialog, whose button closes the activity.
            if (!request.isForMainFrame()) {
                return;
            }
            view.loadUrl("");
            ToolsDialog.showHintDialog(context, "加载失败！请重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //点击确定按钮
                    finish();
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page, unlike WebActivity1 where webMode gates it, so any page whose
            // text parses as JSON ends the activity through showHTML.
            view.loadUrl("javascript:window.local_obj.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            KLog.e("shouldOverrideUrlLoading" + url);

            // These four prefixes are opened through Tools.toActionView and never loaded in the
            // WebView; every other URL loads normally.
            if (url.startsWith("http://wxz.myapp.com/")
                    || url.startsWith("tmast://appdetails")
                    || url.startsWith("https://out.yifubank")
                    || url.startsWith("upwrp://uppayservice")) {
                KLog.e("shouldOverrideUrlLoading" + url);
                Tools.toActionView(context, url);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    };


    /**
     * 定义一个自己的JavascriptInterface，用于接收H5页面传回的页面内容
     *
     */
    public final class InJavaScriptLocalObj {

        /**
         * 显示提示信息
         *
         * @param msg msg
         */
        @JavascriptInterface
        public void showHTML(String msg) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            // Tags are stripped first, so a body of {"Msg":"x"} parses and the dialog shows x.
            // Without Msg it shows the whole text, and non-JSON text shows nothing.
            msg = Html.fromHtml(msg).toString();
            try {
                JSONObject obj = new JSONObject(msg);
                try {
                    msg = obj.getString("Msg");
                } catch (JSONException e) {
                    // 没有 Msg 时显示整段内容
                }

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
}
