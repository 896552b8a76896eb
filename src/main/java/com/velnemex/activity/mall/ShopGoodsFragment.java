/*
 * Reuses the shop goods page for the older shop screen. It takes the shop id from MallShopActivity
 * and reports whether its list is at the top to the parent.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.activity.ChildTopListener;

/**
 * The goods tab of the older shop page: the shop's goods page (MallShop1Fragment) for the shop that
 * MallShopActivity shows; whether its list is at the top goes to the page.
 */
public class ShopGoodsFragment extends MallShop1Fragment {

    public void setChildTopListener(final ChildTopListener listener) {
        setOnScrollYListener(listener::setChildTop);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id is read when the view is created, so the host must be MallShopActivity and must
        // already hold shopId.
        setShopId(((MallShopActivity) getActivity()).shopId);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
