/*
 * Builds each row's text from a gift. A checked gift gets a "✓ " prefix, so a checked gift named
 * "Cup" shows as "✓ Cup" and an unchecked one as "Cup".
 */
package com.velnemex.member.adapter;

import android.content.Context;

import com.velnemex.info.upgrade.InfoUpgrade;

/**
 * Lists the gifts of the chosen way to open the membership, a tick on the checked ones; a tap picks one.
 */
public class AdapterUpgradeGift extends AdapterUpgradeText<InfoUpgrade.OpentypeBean.GiftBean> {

    public AdapterUpgradeGift(Context context) {
        super(context);
    }

    @Override
    String text(InfoUpgrade.OpentypeBean.GiftBean item) {
        return (item.isCheck() ? "✓ " : "") + item.getName();
    }
}
