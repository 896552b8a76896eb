/*
 * Shows short or long toasts through one shared static Toast. Each call cancels the previous toast
 * first, so quick successive messages replace each other instead of queuing. Overloads without a
 * Context use BaseApplication.applicationContext, the two error helpers show fixed messages, and
 * toastCancel hides whatever is showing.
 */
package com.velnemex.base.tools;

import android.content.Context;
import android.widget.Toast;

import com.velnemex.base.BaseApplication;

public class ToolsToast {

    /**
     * The private constructor blocks instances; all members are static.
     */
    private ToolsToast() {
    }

    /**
     * Holds the last toast shown, so the next call or toastCancel can cancel it.
     */
    private static Toast toast;

    public static void showToast(Context mContext, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(String msg) {
        showToast(BaseApplication.applicationContext, msg);
    }

    public static void showLongToast(Context mContext, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showLongToast(String msg) {
        showLongToast(BaseApplication.applicationContext, msg);
    }

    public static void showLongToast(int resId) {
        showLongToast(BaseApplication.applicationContext.getString(resId));
    }

    public static void showLongToast(Context mContext, int resId) {
        showLongToast(mContext, mContext.getString(resId));
    }

    public static void showJsonError(Context mContext) {
        showToast(mContext, "数据解析异常！请稍后重试");
    }

    public static void showNetError(Context mContext) {
        showToast(mContext, "数据加载失败，请检查网络后重试！");
    }

    public static void showErrorNet() {
        showNetError(BaseApplication.applicationContext);
    }

    public static void toastCancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
