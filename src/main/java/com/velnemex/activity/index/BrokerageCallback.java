/*
 * Serves two screens with one answer handler. Each constructor sets exactly one of brokerage or
 * store and leaves the other null. The non-null one is chosen as the screen for error dialogs and
 * logging. On code 0 the data object's sums are written into that screen's text fields. Code
 * 400003 opens Tools.error404Dialog. Any other code, or a parse error, shows a toast. The progress
 * dialog is closed first on every path.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;

import com.velnemex.activity.BaseActivity;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/* 我的佣金 (IndexBrokerageActivity) and 店铺收益 (StoreIncomeActivity): the sums of the commissions into the screen's fields */

class BrokerageCallback extends AjaxCallBack<String> {
    /**
     * Set by the first constructor and null when the second one is used.
     */
    final IndexBrokerageActivity brokerage;
    /**
     * Set by the second constructor and null when the first one is used.
     */
    final StoreIncomeActivity store;
    final ProgressDialog dialog;

    BrokerageCallback(IndexBrokerageActivity brokerage, ProgressDialog dialog) {
        this.brokerage = brokerage;
        this.store = null;
        this.dialog = dialog;
    }

    BrokerageCallback(StoreIncomeActivity store, ProgressDialog dialog) {
        this.brokerage = null;
        this.store = store;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String json) {
        dialog.dismiss();
        // Whichever screen is not null receives the error dialog and the error log.
        BaseActivity screen = brokerage != null ? brokerage : store;
        try {
            JSONObject object = new JSONObject(json);
            // A missing code reads as -1, so the message branch shows the toast.
            int code = object.optInt("code", -1);
            if (code == 0) {
                // A missing data object makes getJSONObject throw, and that ends in the
                // parse-error toast.
                JSONObject data = object.getJSONObject("data");
                if (brokerage != null) {
                    // optString gives an empty string for a missing key, so one absent sum shows
                    // as blank and does not stop the others.
                    brokerage.totalText.setText(data.optString("total"));
                    brokerage.balanceText.setText(data.optString("balance"));
                    brokerage.withdrawnText.setText(data.optString("withdrawn"));
                    brokerage.pendingText.setText(data.optString("pending"));
                    brokerage.todayText.setText(data.optString("today"));
                    brokerage.monthText.setText(data.optString("month"));
                    brokerage.lastMonthText.setText(data.optString("last_month"));
                    brokerage.yesterdayText.setText(data.optString("yesterday"));
                    brokerage.pendingRefundText.setText(data.optString("pending_refund"));
                    brokerage.frozenText.setText(data.optString("frozen"));
                    brokerage.totalCountText.setText(data.optString("total_count"));
                    brokerage.countText.setText(data.optString("count"));
                } else {
                    // The store screen uses its own set of keys, such as settled and week.
                    store.balanceView.setText(data.optString("balance"));
                    store.frozenView.setText(data.optString("frozen"));
                    store.settledView.setText(data.optString("settled"));
                    store.withdrawnView.setText(data.optString("withdrawn"));
                    store.yesterdayView.setText(data.optString("yesterday"));
                    store.todayView.setText(data.optString("today"));
                    store.weekView.setText(data.optString("week"));
                    store.monthView.setText(data.optString("month"));
                }
            } else if (400003 == code) {
                Tools.error404Dialog(screen, object.optString("msg"));
            } else {
                ToastUtil.show(object.optString("msg"));
            }
        } catch (Exception e) {
            screen.loge.er(e);
            ToastUtil.show("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Only the dialog is closed and a toast shown. The screen's fields keep whatever they held
        // before.
        dialog.dismiss();
        ToastUtil.show("网络异常!请检查后重试");
    }
}
