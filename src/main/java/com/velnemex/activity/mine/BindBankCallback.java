/*
 * Subclass of BankEditCallback with the same success, toast and result 99.
 */
package com.velnemex.activity.mine;

/**
 * Answer of seller/bindbank (a friend's card, state 9): the same as a card of one's own; result 99
 * tells the invite page that the friend's card waits for review.
 */
class BindBankCallback extends BankEditCallback {

    BindBankCallback(MineApproveBankActivity activity) {
        super(activity);
    }
}
