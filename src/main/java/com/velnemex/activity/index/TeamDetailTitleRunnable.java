/*
 * Runnable that clears topClickPending on IndexTeamDetailActivity; running it ends the window in
 * which a second title tap counts.
 */
package com.velnemex.activity.index;

/* 回顶：a second tap on the title within 500 ms scrolls to the top; after that the first tap lapses */

class TeamDetailTitleRunnable implements Runnable {
    final IndexTeamDetailActivity activity;

    TeamDetailTitleRunnable(IndexTeamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topClickPending = false;
    }
}
