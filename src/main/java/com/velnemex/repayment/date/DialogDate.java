/*
 * Keeps the Context and runs an empty setup on construction, so nothing is displayed.
 */
package com.velnemex.repayment.date;

import android.content.Context;

public class DialogDate {

    private final Context context;

    public DialogDate(Context context) {
        this.context = context;

        initDialog();
    }

    private void initDialog() {

    }



}
