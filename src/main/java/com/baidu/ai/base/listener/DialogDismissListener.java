/*
 * BaseActivity picks the method from mIDCardState: 1 for the front, 3 for the back.
 */
package com.baidu.ai.base.listener;

/**
 * Called when the loading dialog closes after a side was captured: the front, or the back.
 */
public interface DialogDismissListener {
    void onBeforeDialogDismiss();

    void onBackDialogDismiss();
}
