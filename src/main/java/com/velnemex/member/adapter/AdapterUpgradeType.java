/*
 * Uses each way of opening the membership's title as its row text. Row views, taps and the
 * listener all come from AdapterUpgradeText.
 */
package com.velnemex.member.adapter;

import android.content.Context;

import com.velnemex.info.upgrade.InfoUpgrade;

/**
 * Lists the ways to open the gold membership, one title a row; a tap picks one.
 */
public class AdapterUpgradeType extends AdapterUpgradeText<InfoUpgrade.OpentypeBean> {

    public AdapterUpgradeType(Context context) {
        super(context);
    }

    @Override
    String text(InfoUpgrade.OpentypeBean item) {
        return item.getTitle();
    }
}
