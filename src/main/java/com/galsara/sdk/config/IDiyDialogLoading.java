/*
 * Hook for showing a custom loading indicator and dismissing it.
 */
package com.galsara.sdk.config;

import android.content.Context;

/**
 * 自定义Loading接口
 */

public interface IDiyDialogLoading {
    public void showDialogLoading(Context mContex);
    public void disDialogLoading();
}
