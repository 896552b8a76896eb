/*
 * Dialog button listener that finishes the choice activity.
 */
package com.velnemex.gathering;

import android.content.DialogInterface;

/**
 * Closes the choice screen once its payment success message is read.
 */
class PaySuccessListener implements DialogInterface.OnClickListener {

    private final GatheringChoiceActivity activity;

    PaySuccessListener(GatheringChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button closes the screen.
        activity.finish();
    }
}
