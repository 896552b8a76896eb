/*
 * Turns the page's flipper one page forward, with the new page sliding in from the right and the
 * old one leaving to the left.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.velnemex.R;

/**
 * "Next": the flipper's next page slides in from the right.
 */
class CreditNextClickListener implements View.OnClickListener {

    private final MineCreditActivity activity;

    CreditNextClickListener(MineCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        showNextPage(activity);
    }

    /**
     * Shared with the card list's item taps. The animations are set before showNext because the
     * flipper uses whatever animations are set when it switches.
     */
    static void showNextPage(MineCreditActivity activity) {
        activity.flipper.setInAnimation(activity.context, R.anim.in_from_right);
        activity.flipper.setOutAnimation(activity.context, R.anim.out_to_left);
        activity.flipper.showNext();
    }
}
