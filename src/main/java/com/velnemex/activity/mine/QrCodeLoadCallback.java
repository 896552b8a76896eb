package com.velnemex.activity.mine;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;
import com.wsm.view.EncodingHandler;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/qr: the QR code of the user's invitation link, with the user's picture and the
 * invitation's text.
 */
class QrCodeLoadCallback extends AjaxCallBack<String> {

    private final Mine2CodeActivity activity;
    private final ProgressDialog dialog;

    QrCodeLoadCallback(Mine2CodeActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("二维码__" + t);
        dialog.dismiss();
        try {
            Myinfo info = new Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JsonObject data = info.getData();
                activity.url = BankLoadCallback.text(data, "url");
                activity.title = BankLoadCallback.text(data, "title");
                activity.hintText.setText(BankLoadCallback.text(data, "desc"));
                activity.qrImage.setImageBitmap(EncodingHandler.createQRCode(activity.url, 600));
                ImageLoader.getInstance().displayImage(ToolsUser.getUserImage(), activity.logoImage, ImageOptions.getDefaultOptions());
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "抱歉!二维码出错啦");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        dialog.dismiss();
        ToastUtils2.show(activity, "网络异常!请检查后重试");
    }
}
