/*
 * Hook for custom toasts and message dialogs; one overload adds an OnDialogListener for dialog
 * callbacks.
 */
package com.galsara.sdk.config;

import android.app.Activity;

import com.galsara.sdk.dialog.OnDialogListener;

/**
 *自定义弹窗接口
 */

public interface IDiyDialog {
    void showToast(String msg);
    void showDialog(Activity mActivity, String msg);
    void showDialog(Activity mActivity, String msg, OnDialogListener onDialogListener);
}
