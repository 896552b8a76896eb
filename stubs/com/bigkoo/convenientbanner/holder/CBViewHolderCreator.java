package com.bigkoo.convenientbanner.holder;

/** Replacement for ConvenientBanner's holder factory (not served). */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
