package com.bigkoo.convenientbanner.listener;

/** Replacement for ConvenientBanner's page click listener (not served). */
public interface OnItemClickListener {
    void onItemClick(int position);
}
