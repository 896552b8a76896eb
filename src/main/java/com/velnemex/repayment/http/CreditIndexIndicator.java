/*
 * Horizontal row of dot images: setSum rebuilds the row with one ImageView per count, and setIndex
 * gives one dot the dark drawable and the rest the light one. Children are centred by the gravity
 * set in both constructors.
 */
package com.velnemex.repayment.http;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnemex.repayment.R;

public class CreditIndexIndicator extends LinearLayout {

    private Context context;
    private int sum;

    public CreditIndexIndicator(Context context) {
        super(context);
        this.context = context;
        setGravity(Gravity.CENTER);
    }

    public CreditIndexIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setGravity(Gravity.CENTER);
    }

    /**
     * 初始化指示层个数
     */
    public void setSum(int sum) {
        // Skips the rebuild when the count is unchanged; sum starts at 0, so a first call with 0
        // does nothing.
        if (this.sum == sum) {
            return;
        }
        this.sum = sum;

        removeAllViews();

        if (sum < 1) {
            return;
        }

        int size = (int) getContext().getResources().getDimension(R.dimen.d9);
        int margin = (int) getContext().getResources().getDimension(R.dimen.d5);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // Every dot shares this one params object: a d9 square with no left margin and d5 on the
        // top, right and bottom.
        params.setMargins(0, margin, margin, margin);

        for (int i = 0; i < sum; i++) {
            ImageView imageView = new ImageView(context);
            addView(imageView, params);
        }

        // With a single dot, setIndex is not called, so that ImageView has no drawable; with 3
        // dots, the first turns dark and the other two light.
        if (sum > 1) {
            setIndex(0);
        }
    }

    /**
     * 获取普通尺寸
     */
    private int getSize(float dimen) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dimen * scale);
    }

    public int getSum() {
        return sum;
    }

    private void setImage(View view, boolean isSittingsetIndex) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(isSittingsetIndex ? R.drawable.wannoo_oval_grey_dark : R.drawable.wannoo_oval_grey);
        }
    }

    /**
     * 设置当前选中项
     */
    public void setIndex(int index) {
        // An index of -1 leaves the dots as they are; any other index outside 0..count-1 turns
        // every dot light.
        if (index == -1) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            setImage(getChildAt(i), i == index);
        }
    }

}
