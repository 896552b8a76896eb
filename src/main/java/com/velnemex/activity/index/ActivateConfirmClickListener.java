/*
 * Checks the entered card number and activation code before any request is made. The number is
 * checked first and the code second, so only the first missing field is reported and focused.
 */
package com.velnemex.activity.index;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnemex.utils.ToastUtil;

/* 押金卡激活: 确定 checks the card's number and code, then has them verified */

class ActivateConfirmClickListener implements View.OnClickListener {
    final IndexStoreCreatHintActivity activity;
    final EditText cardNoEd;
    final EditText passWdEd;
    final Dialog dlg;

    ActivateConfirmClickListener(IndexStoreCreatHintActivity activity, EditText cardNoEd, EditText passWdEd, Dialog dlg) {
        this.activity = activity;
        this.cardNoEd = cardNoEd;
        this.passWdEd = passWdEd;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        // Input is trimmed, so a field of only spaces counts as empty.
        String cardno = cardNoEd.getText().toString().trim();
        String password = passWdEd.getText().toString().trim();
        if (TextUtils.isEmpty(cardno)) {
            ToastUtil.show("请输入卡号");
            cardNoEd.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入激活码");
            passWdEd.requestFocus();
        } else {
            // The dialog and the number box are passed on so that the answer can close the dialog
            // or select the number again.
            activity.activateCard(dlg, cardNoEd, cardno, password);
        }
    }
}
