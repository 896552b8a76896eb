/*
 * Reads url, title and desc from the answer's data into the page, draws the QR code for url and
 * loads the user's picture into the logo view. onOk may throw, and the unreadable override logs
 * the error and shows a QR-specific message through failed.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageOptions;
import com.wsm.view.EncodingHandler;

/**
 * Answer of user/qr: the QR code of the user's invitation link, with the user's picture and the
 * invitation's text.
 */
class QrCodeLoadCallback extends AnswerCallback<Mine2CodeActivity, Myinfo> {

    QrCodeLoadCallback(Mine2CodeActivity activity, ProgressDialog dialog) {
        super(activity, Myinfo.class, "二维码__", "网络异常!请检查后重试", dialog);
    }

    @Override
    protected void onOk(Myinfo info) throws Exception {
        JsonObject data = info.getData();
        activity.url = BankLoadCallback.text(data, "url");
        activity.title = BankLoadCallback.text(data, "title");
        activity.hintText.setText(BankLoadCallback.text(data, "desc"));
        // The bitmap is encoded from the url just stored, so url must be set before this line.
        activity.qrImage.setImageBitmap(EncodingHandler.createQRCode(activity.url, 600));
        ImageLoader.getInstance().displayImage(ToolsUser.getUserImage(), activity.logoImage, ImageOptions.getDefaultOptions());
    }

    @Override
    protected void unreadable(Exception e) {
        activity.loge.er(e);
        failed("抱歉!二维码出错啦");
    }
}
