/*
 * Menu callback for MallShopActivity. It reads the shop's code, title, description and phone from
 * the activity at tap time, so those fields must be filled before the menu is used.
 */
package com.velnemex.activity.mall;

import com.velnemex.utils.ContactUtil;
import com.velnemex.utils.MyMore;

/**
 * The shop page's menu: 0 shares the shop (its code's address), 1 calls the shop.
 */
class ShopMenuListener implements MyMore.OnMoreListener {

    private final MallShopActivity activity;

    ShopMenuListener(MallShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreMenu(int position) {
        if (position == 0) {
            com.velnemex.all.wannoo.Tools.toShareActivity(activity.shopQrCode, activity, activity.shopTitle,
                    activity.shopDescription, "");
        } else {
            ContactUtil.contactService(activity, activity.shopPhone);
        }
    }
}
