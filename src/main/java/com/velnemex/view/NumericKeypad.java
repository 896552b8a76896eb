/*
 * Builds a 4-by-3 keypad view in code: nine digit keys, then a row holding a decimal point, zero
 * and a delete key. The constructor reads the point-visibility flag from XML. init then creates
 * each row with initLayoutView, fills it through setButtonString and the view factories, and
 * attaches rows and keys with equal weights. Every key reports its label to the single OnItemClick
 * listener, with "-1" standing for delete. setShowPoint relies on the fixed child order that init
 * produces, so it only reaches the point key once the rows exist.
 */
package com.velnemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velnemex.micromall.R;

/**
 * 数字键盘
 */
public class NumericKeypad extends LinearLayout {

    /**
     * Kept so setShowPoint at the end of init can apply the XML value; later calls to setShowPoint
     * overwrite it.
     */
    private boolean isShowPoint; //  是否显示小数点
    /**
     * May stay null; clicks are then dropped by the check in each key's listener.
     */
    private OnItemClick onItemClick;

    public NumericKeypad(Context context) {
        this(context, null);
    }

    public NumericKeypad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumericKeypad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The flag defaults to false when the attribute is absent, so the point key starts hidden.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.WannooNumericKeypad);
        //  是否显示小数点的属性
        isShowPoint = t.getBoolean(3, false);

        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Vertical orientation stacks the four rows; middle-only dividers draw lines between rows
        // but not above the first or below the last.
        setOrientation(LinearLayout.VERTICAL);

        //  横向分割线
        Drawable dividerHorizontal = ContextCompat.getDrawable(context, com.velnemex.base.R.drawable.line_horizontal_dividers);
        setDividerDrawable(dividerHorizontal);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        setBackgroundColor(Color.WHITE);

        // Rows 0 to 3 in the outer loop and columns 0 to 2 in the inner loop; the indexes go
        // straight into setButtonString, so changing these counts changes the labels.
        for (int i = 0; i < 4; i++) {
            //  创建横向布局
            LinearLayout linearLayout = initLayoutView(context);

            for (int j = 0; j < 3; j++) {
                // Final so the anonymous listener can capture it; each key keeps its own label.
                final String label = setButtonString(i, j);
                View view;
                // Only the delete slot gets an icon instead of text.
                if (TextUtils.equals("-1", label)) {
                    view = initImageView(context);
                } else {
                    view = initTextView(context, label);
                }

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at click time, so one set after construction still
                        // takes effect.
                        if (null == onItemClick) return;
                        onItemClick.onClick(view, label);
                    }
                });

                addButtonView(linearLayout, view);
            }

            addLayoutView(linearLayout);
        }

        // Applied after all rows are added, since setShowPoint looks up row 3.
        setShowPoint(isShowPoint);
    }

    private TextView initTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setText(text);
        textView.setTextSize(18);
        textView.setBackgroundResource(com.velnemex.base.R.drawable.white2dark_press);
        return textView;
    }

    private ImageView initImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_gathering_del);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setBackgroundResource(com.velnemex.base.R.drawable.white2dark_press);
        return imageView;
    }

    /**
     * 给按钮设置文本
     *
     * @param i 第几行
     * @param j 第几列
     * @return 填充的文本
     */
    private String setButtonString(int i, int j) {
        // The last row is fixed: point, zero, then the delete marker "-1". Other rows count from
        // 1, e.g. i=1, j=2 gives 1*3+2+1 = 6, so rows 0 to 2 read 1-3, 4-6 and 7-9.
        if (3 == i) {
            if (0 == j) return ".";
            if (1 == j) {
                return "0";
            }
            return "-1";
        }
        return String.valueOf(i * 3 + j + 1);
    }

    /**
     * Receives the clicked key view and its label: a digit, "." or "-1" for delete.
     */
    public interface OnItemClick {
        void onClick(View view, String label);
    }

    //  横向布局
    private LinearLayout initLayoutView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        //  竖向分割线
        Drawable dividerVertical = ContextCompat.getDrawable(context, com.velnemex.base.R.drawable.line_vertical_dividers);
        linearLayout.setDividerDrawable(dividerVertical);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        return linearLayout;
    }

    //  添加横向布局
    private void addLayoutView(LinearLayout linearLayout) {
        // Height 0 with weight 1 lets the four rows share the keypad's height equally.
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        addView(linearLayout, layoutParams);
    }

    //  添加按钮
    private void addButtonView(LinearLayout linearLayout, View v) {
        // Width 0 with weight 1 gives the three keys in a row equal widths.
        LayoutParams layoutParams =
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        linearLayout.addView(v, layoutParams);
    }

    /**
     * 是否显示小数点
     *
     * @param isShowPoint 显示
     */
    public void setShowPoint(boolean isShowPoint) {
        this.isShowPoint = isShowPoint;
        // Any failure, such as a missing row returning null, is swallowed and leaves the view
        // unchanged.
        try {
            // Child 3 is the bottom row and its child 0 is the point key, matching the order built
            // in init and setButtonString.
            LinearLayout linearLayout = (LinearLayout) getChildAt(3);
            View view = linearLayout.getChildAt(0);
            // INVISIBLE rather than GONE keeps the empty slot, so zero and delete keep their
            // columns and widths.
            view.setVisibility(!isShowPoint ? View.INVISIBLE : View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * 回调事件
     *
     * @param onItemClick listen
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        // Replaces any earlier listener; NumericTextView.setOnKeypadListener calls this.
        this.onItemClick = onItemClick;
    }

}
