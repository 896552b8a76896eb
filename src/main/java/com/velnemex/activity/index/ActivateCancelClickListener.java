/*
 * Hides the keyboard opened for the card number box and closes the activation dialog.
 */
package com.velnemex.activity.index;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/* 押金卡激活: 取消 hides the keyboard and closes the dialog */

class ActivateCancelClickListener implements View.OnClickListener {
    final IndexStoreCreatHintActivity activity;
    final EditText cardNoEd;
    final Dialog dlg;

    ActivateCancelClickListener(IndexStoreCreatHintActivity activity, EditText cardNoEd, Dialog dlg) {
        this.activity = activity;
        this.cardNoEd = cardNoEd;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, while the box still has the dialog's window token.
        activity.inputManager.hideSoftInputFromWindow(cardNoEd.getWindowToken(), 0);
        dlg.dismiss();
    }
}
