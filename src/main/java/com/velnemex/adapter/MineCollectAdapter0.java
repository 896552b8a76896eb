/*
 * Configures the shared collect adapter for shops: type 2, filled from the given items through
 * CreateArray2. The goods variant pairs type 1 with CreateArray1 in the same order.
 */
package com.velnemex.adapter;

import android.content.Context;

import com.velnemex.activity.mall.View.Collect.AdapterListCollect;
import com.velnemex.info.MyInfoMineCollect0;

import java.util.ArrayList;

/**
 * The collected shops of the older collect page: the collect page's adapter on its shops list.
 */
public class MineCollectAdapter0 extends AdapterListCollect {

    public MineCollectAdapter0(Context context, ArrayList<MyInfoMineCollect0> items) {
        setType(2);
        CreateArray2(items);
    }
}
