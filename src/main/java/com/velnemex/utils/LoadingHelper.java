/*
 * Keeps a single ProgressDialog in a lazily created instance that every caller shares. show always
 * dismisses the previous dialog before opening a new one.
 */
package com.velnemex.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velnemex.base.BaseApplication;

/**
 * One loading dialog over the screen in front.
 */
public class LoadingHelper {

    private static LoadingHelper instance;
    private ProgressDialog dialog;

    public static LoadingHelper getInstance() {
        if (instance == null) {
            instance = new LoadingHelper();
        }
        return instance;
    }

    public void show() {
        dismiss();
        Activity activity = BaseApplication.getCurrentActivity();
        // With no front activity, or one that is finishing, nothing is shown and the field stays
        // null.
        if (activity != null && !activity.isFinishing()) {
            dialog = ProgressDialog.show(activity, "", "玩命加载中…");
        }
    }

    public void showLoading() {
        show();
    }

    public void startLoading() {
        show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so a second dismiss does
        // nothing.
        dialog = null;
    }
}
