package com.youth.banner.listener;

/** Replacement for the Banner 1.x click listener (not served). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
