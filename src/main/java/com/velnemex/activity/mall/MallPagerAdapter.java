/*
 * Supplies the goods screen's two pages from fragments the activity already owns, so the adapter
 * creates none of its own.
 */
package com.velnemex.activity.mall;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The goods page's two pages: the goods (0) and its details (1).
 */
class MallPagerAdapter extends FragmentPagerAdapter {

    private final MallComActivity activity;

    MallPagerAdapter(MallComActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the details page. getCount keeps positions to 0 and 1.
        return position == 0 ? activity.productFragment : activity.detailFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
