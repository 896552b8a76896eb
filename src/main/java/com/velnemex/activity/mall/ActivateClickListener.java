/*
 * Click handler that checks the card form of MallRechargeActivity and passes the trimmed card
 * number and password to activateCard.
 */
package com.velnemex.activity.mall;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnemex.utils.ToastUtil;

/**
 * "Activate": the card's number and password go to recharge/activate.
 */
class ActivateClickListener implements View.OnClickListener {

    private final MallRechargeActivity activity;
    private final EditText cardNo;
    private final EditText password;

    ActivateClickListener(MallRechargeActivity activity, View form, EditText cardNo, EditText password) {
        this.activity = activity;
        this.cardNo = cardNo;
        this.password = password;
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String no = cardNo.getText().toString().trim();
        String pass = password.getText().toString().trim();
        // The number is checked before the password, so each tap shows at most one toast.
        // activateCard runs only when both fields are non-empty.
        if (TextUtils.isEmpty(no)) {
            ToastUtil.showText("请输入卡号");
        } else if (TextUtils.isEmpty(pass)) {
            ToastUtil.showText("请输入激活码");
        } else {
            activity.activateCard(no, pass);
        }
    }
}
