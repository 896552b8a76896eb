/*
 * Listener that passes the banner's position to the indicator of MineGroupActivity.
 */
package com.velnemex.activity.mine;

import com.velnemex.utils.MyBanner;

/**
 * The banner's page moves the dots under it.
 */
class BannerItemListener implements MyBanner.OnPosChangedListener {

    private final MineGroupActivity activity;

    BannerItemListener(MineGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnPosChanged(int index) {
        // The banner's index is passed to the indicator unchanged, so both must count their pages
        // from the same start.
        activity.indicator.setIndex(index);
    }
}
