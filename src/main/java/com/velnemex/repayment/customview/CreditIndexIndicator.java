/*
 * A horizontal row of dot ImageViews, one per page, centered in the layout. setSum rebuilds the
 * dots for a new count, and setIndex gives one dot the highlighted drawable and all the others the
 * plain one.
 */
package com.velnemex.repayment.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnemex.repayment.R;

public class CreditIndexIndicator extends LinearLayout {

    private int sum;
    private Context context;

    public CreditIndexIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CreditIndexIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        this.setGravity(Gravity.CENTER);
    }


    public void setSum(int sum) {
        // An unchanged count returns early, so repeated calls keep the dots and the current
        // highlight.
        if (this.sum == sum) return;
        this.sum = sum;
        removeAllViews();
        // A count of zero or less leaves the row empty.
        if (sum < 1) return;

        int size = (int) getContext().getResources().getDimension(R.dimen.d5);
        int margin = (int) getContext().getResources().getDimension(R.dimen.d5);
        // All dots share one LayoutParams, with width, height and margins taken from the same
        // dimension. There is no left margin, so spacing comes from each dot's right margin.
        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.setMargins(0, margin, margin, margin);

        for (int index = 0; index < sum; index++) {
            addView(new ImageView(context), layoutParams);
        }
        // With exactly one dot, setSum sets no drawable, so that dot stays blank until setIndex is
        // called.
        if (sum > 1) setIndex(0);
    }

    private int getSize(float dp) {
        float size = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels by screen density. For example, 5dp at density 2.0 gives 10px.
        return Math.round(dp * size);
    }

    public int getSum() {
        return sum;
    }

    private void setImage(View view, boolean isSelected) {
        if (!(view instanceof ImageView)) return;
        ((ImageView) view).setImageResource(isSelected ? R.drawable.wannoo_oval_grey_red : R.drawable.wannoo_oval_grey);
    }

    public void setIndex(int checked) {
        // -1 leaves the current highlighting untouched. Any other index outside the child range
        // clears every highlight.
        if (checked == -1) {
            return;
        }
        int count = getChildCount();

        for (int index = 0; index < count; index++) {
            setImage(getChildAt(index), index == checked);
        }
    }
}
