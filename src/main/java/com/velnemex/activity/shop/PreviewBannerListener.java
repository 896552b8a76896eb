/*
 * Keeps the dot indicator in step with the banner: every page change passes the banner's index
 * straight to indicator.setIndex.
 */
package com.velnemex.activity.shop;

import com.velnemex.utils.MyBanner;

/**
 * The banner's page moves the dots under it.
 */
class PreviewBannerListener implements MyBanner.OnPosChangedListener {

    private final ShopPreviewActivity activity;

    PreviewBannerListener(ShopPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnPosChanged(int index) {
        activity.indicator.setIndex(index);
    }
}
