/*
 * Builds each page of the income pager in code, as a vertical column of text views on the first
 * header colour. The constructor puts the three kinds' withdrawable amounts, totals and part lists
 * into arrays indexed 0 quick, 1 store, 2 brokerage, and instantiateItem folds any position onto
 * that index. Each built page is registered with the activity's viewPager and removed again in
 * destroyItem.
 */
package com.velnemex.activity.index;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.velnemex.info.MyinfoIndexIncomeList;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的收入: one page a kind, in the order of Index1IncomeActivity.tabTitles (quick, store, brokerage), turning round
 * without end (position % 3): the kind's sum, what may be withdrawn, and its parts in the list colours.
 */

class IncomePagerAdapter extends PagerAdapter {
    final Index1IncomeActivity activity;
    final float[] withdraw;
    final String[] totals;
    final List<ArrayList<MyinfoIndexIncomeList>> lists = new ArrayList<>();

    IncomePagerAdapter(Index1IncomeActivity activity, float storeFloat, float brokerageFloat, float quickFloat,
                       String quick, String store, String brokerage, ArrayList<MyinfoIndexIncomeList> storeList,
                       ArrayList<MyinfoIndexIncomeList> brokerageList, ArrayList<MyinfoIndexIncomeList> quickList) {
        this.activity = activity;
        // Whatever the parameter order, every array is quick, store, brokerage, so one index,
        // position % 3, picks all three values of a kind.
        withdraw = new float[]{quickFloat, storeFloat, brokerageFloat};
        totals = new String[]{quick, store, brokerage};
        lists.add(quickList);
        lists.add(storeList);
        lists.add(brokerageList);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let swiping go on in either direction; instantiateItem folds
        // each position back to a kind.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 5 gives kind 2, the brokerage entry of each array.
        int kind = position % 3;
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setBackgroundColor(Index1IncomeActivity.headerColors[0]);
        text(page, Index1IncomeActivity.tabTitles[kind], Color.WHITE, 16);
        text(page, "￥" + totals[kind], Color.WHITE, 28);
        text(page, String.format("可提现 ￥%.2f", withdraw[kind]), Index1IncomeActivity.chartColors[kind], 14);
        for (MyinfoIndexIncomeList part : lists.get(kind)) {
            text(page, String.format("￥%.2f", part.getIncome()),
                    Index1IncomeActivity.listColors[Math.max(0, part.getFlag() - 1) % Index1IncomeActivity.listColors.length], 14);
        }
        // The page must be added to the container, since isViewFromObject matches it against the
        // returned object itself.
        container.addView(page);
        // The activity's viewPager gets each built page with its position through
        // setObjectForPosition.
        activity.viewPager.setObjectForPosition(page, position);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are built fresh on each instantiateItem, so removing the view is all destroying
        // needs.
        container.removeView((View) object);
    }

    private void text(LinearLayout page, String text, int color, int size) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setPadding(0, 12, 0, 12);
        page.addView(view);
    }
}
