/*
 * Shows a mall web page in a WebView, with pull-to-refresh. The layout is inflated once and kept.
 * setloadUrl stores the url, sets up zoom and layout on the WebView, loads the page with a
 * progress dialog, and installs a client. That client closes the dialog and the refresh spinner
 * when a page finishes, and sends goods links to the goods screen. setloadUrl uses showweb, so it
 * has to follow onCreateView.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnemex.activity.BaseFragment;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;

public class MallShopWebFragment extends BaseFragment{
    private Context context;
    private View inflate;
    private WebView showweb;
    private ProgressDialog show;
    private String url;
    private SwipeRefreshLayout swipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is cached, so when the view is created again the same WebView, with
        // its loaded page, is returned, and CreateView runs only once.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mall_shopweb, container, false);
            context = getActivity();
            CreateView();
        }
        return inflate;
    }

    private void CreateView() {
        showweb = inflate.findViewById(R.id.webview_mallfragment_showweb);
        swipe= inflate.findViewById(R.id.swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.blue_press);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull also shows a progress dialog; onPageFinished closes both this dialog and
                // the spinner.
                show = ProgressDialog.show(context,"","页面加载中...");
                showweb.loadUrl(url);
            }
        });
    }

    public void setloadUrl(String url) {
        // Stored so that a pull-to-refresh reloads this url, not the page the user navigated to
        // inside the WebView.
        this.url=url;
        showweb.getSettings().setJavaScriptEnabled(true);//支持js的正常运行
        showweb.getSettings().setSupportZoom(true);//将此设置设为true将使用WebView的支持缩放
        showweb.getSettings().setBuiltInZoomControls(true);// 设置内置的缩放控件。
        showweb.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。

        showweb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//将图片调整到适合webview的大小
        showweb.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        showweb.loadUrl(url);
        show = ProgressDialog.show(context,"","页面加载中...");
        showweb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Called after both the first load and each refresh, so the dialog and the refresh
                // spinner are cleared together.
                show.dismiss();
                swipe.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Takes everything after the last "dbgd_id=" as the goods id, so "a?dbgd_id=42"
                // gives "42"; without that key, the url loads in the WebView as usual.
                int i = url.lastIndexOf("dbgd_id=");
                if (i == -1) {
                    return false;
                }
                // Adding 8 skips the length of "dbgd_id=", so only the value after the key is
                // kept.
                String good_id=  url.substring(i+8);
                Tools.toCommodity(context,good_id,1);
                // Returning true keeps goods links out of the WebView, so taps open the goods
                // screen instead of going to a new page.
                return true;
            }
        });
    }

}
