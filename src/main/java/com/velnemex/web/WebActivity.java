package com.velnemex.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.velnemex.activity.BaseActivity;
import com.velnemex.info.extra.ExtraWeb;
import com.velnemex.micromall.R;

import java.nio.charset.StandardCharsets;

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
            web.loadUrl("data:text/html;charset=utf-8;base64,"
                    + Base64.encodeToString(extraWeb.getXml().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        } else if (Boolean.FALSE.equals(extraWeb.isXml())) {
            web.loadUrl(extraWeb.getUrl());
        }
    }
}
