package com.velnemex.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.velnemex.activity.BaseActivity;
import com.velnemex.info.extra.ExtraWeb;
import com.velnemex.micromall.R;

/**
 * 网页：extra "wannooData" 为 ExtraWeb（url 或 xml，title）
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_web);
        ExtraWeb extraWeb = getIntent().getParcelableExtra("wannooData");
        WebViewWannoo web = findViewById(R.id.wannoo_web);
        web.setOnWebListener(new WebViewWannooAbstract());
        if (null == extraWeb) {
            return;
        }
        setTitleText(TextUtils.isEmpty(extraWeb.getTitle()) ? "" : extraWeb.getTitle());
        if (Boolean.TRUE.equals(extraWeb.isXml())) {
            web.loadDataWithBaseURL(null, extraWeb.getXml(), "text/html", "utf-8", null);
        } else if (Boolean.FALSE.equals(extraWeb.isXml())) {
            web.loadUrl(extraWeb.getUrl());
        }
    }
}
