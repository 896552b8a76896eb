/*
 * Alternate main screen that gives the base class its own layout and a fixed set of four
 * fragments, with no date check.
 */
package com.velnemex.all;

import androidx.fragment.app.Fragment;

import com.velnemex.activity.index.Index5Fragment;
import com.velnemex.activity.mine.MineExpandFragment;
import com.velnemex.activity.mine.MineFragment6;
import com.velnemex.business.BusinessFragment2;
import com.velnemex.micromall.R;

public class MainActivity2 extends MainBaseActivity {

    @Override
    protected int initLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected Fragment[] initFragment() {
        Fragment fragment0 = new Index5Fragment();
        Fragment fragment1 = new BusinessFragment2();
        Fragment fragment2 = new MineExpandFragment();
        Fragment fragment3 = new MineFragment6();

        // Array order is tab order: cutTab positions and the initially shown fragments[0] index
        // into it.
        Fragment fragments[] = new Fragment[]{fragment0, fragment1, fragment2, fragment3};
        return fragments;

    }

}
