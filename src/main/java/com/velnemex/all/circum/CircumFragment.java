/*
 * Shows one fixed web page in a pull-to-refresh container, using the Tencent X5 WebView with a
 * text progress label and an error overlay. The layout is inflated and wired once. initView then
 * sets up the web view's clients and settings before the first load. web2Load is the single entry
 * point, reused by pull-to-refresh and by the overlay's retry button. The chrome client stops the
 * refresh spinner when progress reaches 100, and the view client shows the overlay and turns off
 * pulling when a load fails. Links tapped inside the page never navigate this view; they are
 * handed to Tools.toWebActivity.
 */
package com.velnemex.all.circum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.activity.BaseFragment;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

public class CircumFragment extends BaseFragment {

    /**
     * Root view kept across onCreateView calls, so the layout is inflated, wired and loaded only
     * once per fragment instance.
     */
    private View inflate;

    private SwipeRefreshLayout mSwipe;
    private WebView mWeb;
    private TextView mProg;
    private View mError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        // When the fragment's view is re-created, the cached root is returned as it is, so the
        // page is not reloaded and the listeners are not attached twice.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_circum2, container, false);
            initView();
        }

        return inflate;
    }

    private void initView() {
        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                web2Load();
            }
        });

        mWeb = (WebView) inflate.findViewById(R.id.web);
        mProg = (TextView) inflate.findViewById(R.id.progress);

        mError = inflate.findViewById(R.id.error);
        mError.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss only: hides the overlay and turns pulling back on, which onReceivedError
                // turned off, without reloading.
                mError.setVisibility(View.INVISIBLE);
                mSwipe.setEnabled(true);
            }
        });
        mError.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry: does the same as dismiss, then loads the start page again.
                mError.setVisibility(View.INVISIBLE);
                mSwipe.setEnabled(true);
                web2Load();
            }
        });

        // Clients and settings must be in place before the first load so that progress, errors and
        // the user agent apply to it.
        initWebView();
        web2Load();
    }

    private void web2Load() {
        mWeb.loadUrl("http://wap.shop.example/wxm.php/surrounding/appidx");
    }

    private void initWebView() {
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the label is cleared and the pull-to-refresh spinner is stopped; any
                // other value, for example 45, shows 页面加载中……45%.
                if (100 == i) {
                    mProg.setText("");
                    mSwipe.setRefreshing(false);
                } else {
                    mProg.setText("页面加载中……" + i + "%");
                }
            }
        });
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                mProg.setText("");
                mError.setVisibility(View.VISIBLE);
                mSwipe.setRefreshing(false);
                // Pulling stays off while the overlay is visible, so only its two buttons can
                // start another load.
                mSwipe.setEnabled(false);
                webView.loadUrl("");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Tools.toWebActivity(getActivity(), url);
                // Returning true keeps every in-page navigation out of this view and opens the url
                // through Tools.toWebActivity instead, so this fragment always stays on its start
                // page.
                return true;
            }
        });

        WebSettings webSettings = mWeb.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);//设置js可用
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //设置定位的数据库路径
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        // Geolocation data goes into the app-private directory named database, obtained above.
        webSettings.setGeolocationDatabasePath(dir);
        //启用或禁用WebView访问文件数据
        webSettings.setAllowFileAccess(true);
        //开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lets the page's viewport meta tag set its
        // width, and the page starts zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 设置 UA
        String ua = webSettings.getUserAgentString();
        // A fixed suffix is appended to the platform's default user agent instead of replacing it.
        webSettings.setUserAgentString(ua + " 9580");
    }
}
