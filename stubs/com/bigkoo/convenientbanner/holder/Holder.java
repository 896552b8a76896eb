package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Replacement for ConvenientBanner's page holder (not served). */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
