/*
 * Serves two screens with one answer handler, chosen by the constructor used. For the income
 * screen it closes the progress dialog, binds data to MyinfoIndexIncome and passes each kind's
 * total, withdrawable amount and parts to setupPager. For the bill screen it binds data.list,
 * replaces or appends by page, and always clears isLoading and the spinner so another request can
 * start. Errors show a toast, and only a later bill page also marks the footer failed.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.MyinfoIndexIncome;
import com.velnemex.info.MyinfoShopIncome;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/*
 * 我的收入 (Index1IncomeActivity): the total and, for each kind (quick, store, brokerage), its sum, what may be
 * withdrawn and its parts, into the pages. 账单明细 (StoreIncomeBillActivity): the shop's incomes, page 1
 * replacing the list and a later page added to it.
 */

class IncomeCallback extends AjaxCallBack<String> {
    /**
     * Exactly one of income and bill is set, fixed by the constructor; dialog is given only with
     * income.
     */
    final Index1IncomeActivity income;
    final ProgressDialog dialog;
    final StoreIncomeBillActivity bill;

    IncomeCallback(Index1IncomeActivity income, ProgressDialog dialog) {
        this.income = income;
        this.dialog = dialog;
        this.bill = null;
    }

    IncomeCallback(StoreIncomeBillActivity bill) {
        this.income = null;
        this.dialog = null;
        this.bill = bill;
    }

    @Override
    public void onSuccess(String json) {
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            JSONObject object = new JSONObject(json);
            int code = object.optInt("code", -1);
            if (code != 0) {
                // The dialog needs a context, so whichever screen this callback serves is passed.
                if (400003 == code) Tools.error404Dialog(income != null ? income : bill, object.optString("msg"));
                else failed(object.optString("msg"));
            } else if (income != null) {
                showIncome(new Gson().fromJson(object.getJSONObject("data").toString(), MyinfoIndexIncome.class));
            } else {
                // The bill answer's rows sit under data.list; the income answer is the data object
                // itself.
                showBill(object.getJSONObject("data").getJSONArray("list").toString());
            }
        } catch (Exception e) {
            failed("JSON解析异常");
        }
        // Cleared after every answer, success or not, so the bill screen can ask again.
        if (bill != null) {
            bill.isLoading = false;
            bill.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        failed("网络异常!请检查后重试");
        if (bill != null) {
            bill.isLoading = false;
            bill.refreshLayout.setRefreshing(false);
        }
    }

    private void showIncome(MyinfoIndexIncome info) {
        income.totalText.setText(info.getTotal());
        MyinfoIndexIncome.Detail pay = info.getPay(), store = info.getStore(), brokerage = info.getBrokerage();
        // Arguments go as three totals, then three withdrawable amounts, then three lists, each in
        // pay, store, brokerage order.
        income.setupPager(pay.getType_stat().getTotal(), store.getType_stat().getTotal(), brokerage.getType_stat().getTotal(),
                pay.getType_stat().getWithdraw(), store.getType_stat().getWithdraw(), brokerage.getType_stat().getWithdraw(),
                pay.getType_list(), store.getType_list(), brokerage.getType_list());
    }

    private void showBill(String list) {
        ArrayList<MyinfoShopIncome> page = new Gson().fromJson(list, new TypeToken<ArrayList<MyinfoShopIncome>>() {}.getType());
        // Page 1 replaces incomeList; a later page is appended, so page 2 after 10 rows gives 10
        // plus its own.
        if (bill.page == 1) {
            bill.incomeList.clear();
        }
        bill.incomeList.addAll(page);
        bill.adapter.setList(bill.incomeList);
        bill.emptyView.setVisibility(bill.incomeList.isEmpty() ? View.VISIBLE : View.GONE);
        // An empty later page steps page back, so the next request asks the same page, and the
        // footer gets setMoreOk rather than setOk.
        if (bill.page > 1 && page.isEmpty()) {
            bill.page--;
            bill.loadMoreView.setMoreOk();
        } else {
            bill.loadMoreView.setOk();
        }
    }

    private void failed(String msg) {
        ToastUtil.show(msg);
        // Only a later page marks the footer failed; page is left unchanged, so
        // LoadErrorListener's retry asks for the same page.
        if (bill != null && bill.page > 1) {
            bill.loadMoreView.setMoreError();
        }
    }
}
