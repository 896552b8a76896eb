/*
 * A link span for notice text that keeps its URL. When tapped, it passes the URL to
 * ToolsSkip.toActivityByUrl if WebRoute.isHttp accepts it, and to ToolsSkip.toActionView
 * otherwise.
 */
package com.velnemex.message_jf.dialog;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velnemex.tools.ToolsSkip;
import com.velnemex.web.WebRoute;

class NoticeClickableSpan extends ClickableSpan {

    private final String mURL;

    NoticeClickableSpan(String url) {
        mURL = url;
    }

    public String getURL() {
        return mURL;
    }

    @Override
    public void onClick(View view) {
        final Context context = view.getContext();

        final String url = getURL();

        if (WebRoute.isHttp(url)) {
            ToolsSkip.toActivityByUrl(context, url);
        } else {
            ToolsSkip.toActionView(context, url);
        }
    }

}
