package com.velnemex.activity;

import android.app.Dialog;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * A screen's answer from the app's server in its envelope ({"code", "msg", "data"}), read as the
 * given type: code 0 goes to onOk, 400003 (signed in elsewhere) opens the log-in dialog, any other
 * code's message goes to failed, as do an answer that doesn't read and no answer at all. release
 * runs first on any outcome (the call's progress dialog closes, a button works again), after runs
 * last.
 */
public abstract class AnswerCallback<A extends BaseActivity, I extends MyinfoNodata> extends AjaxCallBack<String> {

    protected final A activity;
    private final Class<I> type;
    private final String tag;
    private final String netError;
    private final Dialog dialog;

    /** tag starts the log line of the answer; netError shows when no answer comes. */
    protected AnswerCallback(A activity, Class<I> type, String tag, String netError) {
        this(activity, type, tag, netError, null);
    }

    protected AnswerCallback(A activity, Class<I> type, String tag, String netError, Dialog dialog) {
        this.activity = activity;
        this.type = type;
        this.tag = tag;
        this.netError = netError;
        this.dialog = dialog;
    }

    protected abstract void onOk(I info) throws Exception;

    protected void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void after() {
    }

    protected void failed(String msg) {
        ToastUtils2.show(activity, msg);
    }

    protected void unreadable(Exception e) {
        activity.loge.er(e);
        failed("JSON解析异常");
    }

    @Override
    public void onSuccess(String json) {
        activity.loge.e(tag + json);
        release();
        try {
            I info = new Gson().fromJson(json, type);
            if (info.getCode() == 0) {
                onOk(info);
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                failed(info.getMsg());
            }
        } catch (Exception e) {
            unreadable(e);
        }
        after();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        release();
        failed(netError);
        after();
    }
}
