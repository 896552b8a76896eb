/*
 * Subclass of BankLoadCallback that keeps the bank-list load but leaves the form empty, and shows
 * failures as a toast instead of on the loading view.
 */
package com.velnemex.activity.mine;

import com.google.gson.JsonObject;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of user/user_bank when a card is bound for a friend (state 9): only the banks of the
 * spinner; the form stays empty for the friend's card.
 */
class BankUidCallback extends BankLoadCallback {

    BankUidCallback(MineApproveBankActivity activity) {
        super(activity);
    }

    @Override
    void fill(JsonObject data) {
    }

    @Override
    protected void failed(String msg) {
        // A toast replaces the loading view's retry message.
        ToastUtils2.show(activity, msg);
    }
}
