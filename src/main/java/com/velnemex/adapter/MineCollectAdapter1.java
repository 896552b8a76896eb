/*
 * Configures the shared collect adapter for goods: type 1, filled through CreateArray1. setType
 * comes first, as in the shops variant, which pairs type 2 with CreateArray2.
 */
package com.velnemex.adapter;

import android.content.Context;

import com.velnemex.activity.mall.View.Collect.AdapterListCollect;
import com.velnemex.info.MyInfoMineCollect1;

import java.util.ArrayList;

/**
 * The collected goods of the older collect page: the collect page's adapter on its goods list.
 */
public class MineCollectAdapter1 extends AdapterListCollect {

    public MineCollectAdapter1(Context context, ArrayList<MyInfoMineCollect1> items) {
        setType(1);
        CreateArray1(items);
    }
}
