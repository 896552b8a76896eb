/*
 * Configures the SDK WebView with JavaScript, storage, geolocation and a thin progress bar, and
 * sends its client, download and JavaScript callbacks to one optional WebViewWannooAbstract
 * listener. Page data comes back in two steps: a getWeb* method runs a javascript: URL that calls
 * the bridge object registered as "wannoo", and the bridge method passes the value on to the
 * listener. Every forward checks the listener for null first, so the view works before
 * setOnWebListener is called, just without routing hooks or page callbacks.
 */
package com.velnemex.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.socks.library.KLog;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.base.R;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;

import java.util.Map;

public class WebViewWannoo extends WebView {

    private ProgressBar mProgress;// 上边进度条
    /**
     * Kept so the anonymous clients and the bridge class below can hand the outer view to the
     * listener, where this would mean the inner object.
     */
    private WebViewWannoo thisView = this;// 自己
    /**
     * Null until setOnWebListener is called; each call replaces the previous listener.
     */
    private WebViewWannooAbstract mListener;// 页面接口

    public WebViewWannoo(Context context) {
        super(context);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> options, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, options, privateBrowsing);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initView();
    }

    private void initView() {
        Context context = getContext();

        initViewProgress(context);

        // These client fields are already set here, because field initializers run right after
        // super returns and before initView.
        setWebChromeClient(webChromeClient);
        setWebViewClient(webViewClient);

        //启用支持javascript
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//--接受http支持https
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setDatabaseEnabled(true);
        // getDir creates the app-private "database" directory if it is missing; the path is only
        // used for geolocation below.
        String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        //启用地理定位
        settings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        settings.setGeolocationDatabasePath(dir);

        settings.setAllowFileAccess(true);

        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);

        // Together with the next line, this honors a page's viewport meta tag and starts zoomed
        // out so the page width fits the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The current user agent is read first, so the fixed suffix is appended to it rather than
        // replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + " 9580");

        // 与js交互
        addJavascriptInterface(new InJavaScriptLocalObj(), "wannoo");

        downloadListener();
    }

    private void initViewProgress(Context context) {
        // The horizontal style gives a determinate bar; a max of 100 matches the 0 to 100 progress
        // the chrome client reports.
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.wannoo_progress_web));
        mProgress.setMax(100);
        // Added as a child view of this WebView, full width, with its height taken from
        // ToolsSize.getSize(3).
        addView(mProgress, ViewGroup.LayoutParams.MATCH_PARENT, ToolsSize.getSize(3));
    }

    //=========================================设置监听

    public void setOnWebListener(WebViewWannooAbstract l) {
        // Only one listener is kept; a later call replaces it, and passing null turns the forwards
        // off.
        mListener = l;
    }

    public void getWebFirstImage() {
        // The "wannoo." prefix must match the name given to addJavascriptInterface. If the page
        // has no img element, the script throws before the call, so onWebFirstImage is never
        // reached.
        loadUrl("javascript:wannoo.getImage(document.getElementsByTagName('img')[0].src);");
    }

    public void getWebShareDesc() {
        // Needs an element with id shareDesc; without one, reading innerText on null throws and no
        // callback happens.
        loadUrl("javascript:wannoo.getDesc(document.getElementById('shareDesc').innerText);");
    }

    public void getWebHtml() {
        // innerHTML leaves out the html element's own tags, so they are added back around it
        // before the markup is sent.
        loadUrl("javascript:wannoo.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }

    //=====================================私有事件

    /**
     * 设置是否显示进度条
     */
    public void setProgressVisibility(int visibility) {
        // Takes VISIBLE, INVISIBLE or GONE; onPageStarted sets it back to VISIBLE on the next load
        // anyway.
        mProgress.setVisibility(visibility);
    }


    /**
     * 长按点击事件
     */
    private boolean canTouch;
    private boolean cantLongClick;

    private void longClickListener(Context context) {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                canTouch = false;
                if (cantLongClick) {
                    cantLongClick = false;
                    return false;
                }
                HitTestResult hitTestResult = getHitTestResult();
                if (hitTestResult == null) {
                    KLog.e("长按___没数据");
                    return false;
                }
                String extra = hitTestResult.getExtra();
                int type = hitTestResult.getType();
                KLog.e("长按___附加信息extra__" + extra + "__类型type__" + type);
                return type == HitTestResult.IMAGE_TYPE;
            }
        });
    }

    /**
     * 触摸事件，判断点击
     */
    private void touchListener() {
        setOnTouchListener(new OnTouchListener() {
            float xDown;
            float xUp;
            float yDown;
            float yUp;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        canTouch = true;
                        xDown = event.getX();
                        yDown = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!canTouch) {
                            break;
                        }

                        xUp = event.getX();
                        yUp = event.getY();
                        if (Math.abs(xUp - xDown) < 30 && Math.abs(yUp - yDown) < 30) {//--点击事件
                            HitTestResult hitTestResult = thisView.getHitTestResult();
                            if (hitTestResult == null || HitTestResult.IMAGE_TYPE != hitTestResult.getType()) {
                                break;
                            }
                            KLog.e("这个是图片的链接地址__" + hitTestResult.getExtra());
                            cantLongClick = true;
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void downloadListener() {
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Without a listener, the download request is dropped with no prompt.
                if (mListener != null) {
                    mListener.onDownloadStart(thisView, url, userAgent, contentDisposition, mimeType, contentLength);
                }
            }
        });
    }

    //==========================================以下自动调用

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Shown on every page start; only an error hides it again, while a finished load just
            // resets its value to 0.
            mProgress.setVisibility(VISIBLE);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Hidden so a failed load does not leave a stalled bar, and a toast reports the
            // failure.
            mProgress.setVisibility(GONE);
            ToolsToast.showToast("加载失败");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no listener, the SDK's default decides how the URL is handled.
            if (mListener == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // The listener's answer is returned as is: true stops this view from loading the URL.
            return mListener.shouldOverrideUrlLoading(thisView, url);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size FrameLayout, so nothing visible is drawn as the video loading
            // indicator.
            FrameLayout frameLayout = new FrameLayout(thisView.getContext());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            if (mListener == null) {
                // Answering with null completes the page's file request as cancelled instead of
                // leaving it pending.
                uploadFile.onReceiveValue(null);
                return;
            }
            // From here the listener holds uploadFile and is the one that has to answer it.
            mListener.openFileChooser(uploadFile, acceptType, capture);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // Only 100 passes this test. For example, 99 moves the bar to 99, while 100 calls the
            // listener's onPageFinished and resets the bar to 0 without hiding it.
            if (newProgress > 99) {
                if (mListener != null) {
                    mListener.onPageFinished(thisView);
                }
                mProgress.setProgress(0);
            } else {
                mProgress.setProgress(newProgress);
            }
        }

        // These three overrides only delegate to the SDK, so their behavior matches the default.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    };

    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void getImage(String image) {
            if (mListener != null) {
                // image is the img element's src property, which the page resolves to an absolute
                // URL.
                mListener.onWebFirstImage(thisView, image);
            }
        }

        @JavascriptInterface
        public void getDesc(String desc) {
            if (mListener != null) {
                mListener.onWebShareDesc(thisView, desc);
            }
        }

        @JavascriptInterface
        public void showHTML(String html) {
            if (mListener != null) {
                // html is the whole document markup put together by getWebHtml.
                mListener.onWebWebHtml(thisView, html);
            }
        }
    }
}
