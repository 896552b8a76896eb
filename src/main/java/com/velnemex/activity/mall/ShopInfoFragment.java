/*
 * Shows the shop's introduction from fields MallShopActivity already holds, so it sends no request
 * of its own. The values are read once, when the view is created. A scroll listener tells the
 * parent whether the page is scrolled to its top.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.ChildTopListener;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

/**
 * The introduction tab of the older shop page: what MallShopActivity loaded of the shop (name,
 * address, phone, introduction, code).
 */
public class ShopInfoFragment extends BaseFragment {

    private ChildTopListener childTopListener;
    private String shopId;

    /**
     * Optional; with none set, scroll changes are ignored.
     */
    public void setChildTopListener(ChildTopListener listener) {
        childTopListener = listener;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shop_info, container, false);
        // The host must be MallShopActivity or this cast fails. Text read before ShopInfoCallback
        // answers is whatever the fields held then, and it is not refreshed afterwards.
        MallShopActivity shop = (MallShopActivity) getActivity();
        ((TextView) view.findViewById(R.id.shop_info_name)).setText(shop.shopTitle);
        ((TextView) view.findViewById(R.id.shop_info_address)).setText(shop.shopAddress);
        ((TextView) view.findViewById(R.id.shop_info_phone)).setText(shop.shopPhone);
        ((TextView) view.findViewById(R.id.shop_info_description)).setText(shop.shopDescription);
        ToolsImage.setImage(shop.shopQrCode, (ImageView) view.findViewById(R.id.shop_info_qrcode));
        // The layout's root is a ScrollView.
        final ScrollView scroll = (ScrollView) view;
        scroll.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (childTopListener != null) {
                // Only a scroll position of exactly 0 counts as the top.
                childTopListener.setChildTop(scroll.getScrollY() == 0);
            }
        });
        return view;
    }
}
