/*
 * Passes the income screen to TakeInfoCallback, so the withdrawal check works as it does on the
 * index pages.
 */
package com.velnemex.activity.home;

import android.app.ProgressDialog;

import com.velnemex.activity.index.TakeInfoCallback;

/* 支付环境检测: opens the withdrawal page with the bank card and the amount that may be withdrawn, as the index income pages do */
class IncomeTakeInfoCallback extends TakeInfoCallback {

	IncomeTakeInfoCallback(HomeIncomeActivity activity, ProgressDialog pd, int type) {
		// The arguments are reordered here: the type comes before the progress dialog in the
		// parent's constructor.
		super(activity, type, pd);
	}
}
