/*
 * Gives the default listener behavior. In-app route URLs open app screens, non-web schemes and
 * downloads go to other apps after a confirm dialog, and the page-data hooks do nothing until a
 * subclass overrides them.
 */
package com.velnemex.web;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.socks.library.KLog;
import com.tencent.smtt.sdk.ValueCallback;
import com.velnemex.base.R;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.utils.ToolsCache;

public class WebViewWannooAbstract implements WebViewWannooInterface {

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewWannoo webViewWannoo, String url) {
        // An empty or null URL returns false, so the view handles it itself.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final Context context = webViewWannoo.getContext();
        // Any scheme other than http and https is treated as a link to another app.
        if (!WebRoute.isHttp(url)) {
            KLog.e("跳转外部应用__:\n" + url);
            ToolsDialog.showSureDialog(context, "即将离开" + context.getString(R.string.wannoo_app_name) + "，打开其它应用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ToolsSkip.toActionView(context, url);
                }
            });
            // Returns true at once, before the user answers, so the view never loads this URL
            // whichever button is pressed.
            return true;
        }

        KLog.e("跳转拦截" + url);
        // An http(s) URL opens an in-app screen only when it starts with one of the route bases;
        // otherwise false lets the view load it as a normal page.
        if (TextUtils.isEmpty(WebRoute.getRouteIdentify(url))) {
            return false;
        }
        ToolsSkip.toActivityByUrl(context, url);
        return true;
    }

    @Override
    public void onPageFinished(WebViewWannoo webViewWannoo) {
    }

    @Override
    public void onDownloadStart(WebViewWannoo webViewWannoo, final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        final Context context = webViewWannoo.getContext();
        // The message shows contentLength formatted by ToolsCache.getFormatSize; confirming hands
        // the URL to another app through ToolsSkip.toActionView, and nothing is saved here.
        ToolsDialog.showSureDialogCancelableTrue(
                context,
                "当前页面打算下载东西，大小：" + ToolsCache.getFormatSize(contentLength) + "\n是否下载？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsSkip.toActionView(context, url);
                    }
                });
    }

    @Override
    public void onWebFirstImage(WebViewWannoo webViewWannoo, String image) {
    }

    @Override
    public void onWebShareDesc(WebViewWannoo webViewWannoo, String desc) {
    }

    @Override
    public void onWebWebHtml(WebViewWannoo webViewWannoo, String html) {
    }
}
