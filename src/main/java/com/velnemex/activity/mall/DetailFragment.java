/*
 * Shows the goods' details page in a WebView with JavaScript on. The URL may arrive before or
 * after the view exists.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * The goods page's second page: the goods' details page.
 */
public class DetailFragment extends Fragment {

    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Loads a URL stored by an earlier load call that ran before the view was created.
        load(url);
        return webView;
    }

    void load(String url) {
        // The URL is kept even while there is no view, so onCreateView can load it later. A null
        // or empty URL is stored but never loaded.
        this.url = url;
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
