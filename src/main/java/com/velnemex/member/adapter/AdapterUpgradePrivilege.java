/*
 * Uses each privilege item's title as its row text. Row views, taps and the listener all come from
 * AdapterUpgradeText.
 */
package com.velnemex.member.adapter;

import android.content.Context;

import com.velnemex.info.upgrade.InfoUpgrade;

/**
 * Lists the privileges of the gold membership, one title a row.
 */
public class AdapterUpgradePrivilege extends AdapterUpgradeText<InfoUpgrade.RightsBean.ItemsBean> {

    public AdapterUpgradePrivilege(Context context) {
        super(context);
    }

    @Override
    String text(InfoUpgrade.RightsBean.ItemsBean item) {
        return item.getTitle();
    }
}
