/*
 * This view contract supplies AjaxParams, shows a dialog message and takes an Intent for the order
 * pay dialog.
 */
package com.velnemex.activity.mine.View.CallView;

import android.content.Intent;

import com.velnemex.activity.BaseView;

import net.tsz.afinal.http.AjaxParams;

public interface RecharceView extends BaseView {
    void startOrderPayDialog(Intent intent);

    AjaxParams getparams();

    void show404Dialog(String s);
}
