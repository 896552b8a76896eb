/*
 * A RelativeLayout that shows one sort option: a centred label and, unless the option's mode is 2,
 * a direction arrow placed to the right of the label. The view keeps its own up/down state.
 * setCheck shows, hides or flips the arrow, and the selected state that setSelected sets drives
 * the label colour. Each call returns an int code that the caller can forward.
 */
package com.velnemex.mall.view.sort;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.velnemex.base.R;

public class SortOptionsView extends RelativeLayout {

    private final Context context;
    private final SortOptionsInfo info;
    private ImageView imageView;
    /**
     * Current arrow direction, true for up. init seeds it from the mode, and setCheck flips it
     * each time an option that is already selected is chosen again.
     */
    private boolean isUp;
    private Drawable drawableDown;
    private Drawable drawableUp;

    public SortOptionsView(Context context, SortOptionsInfo info) {
        this(context, null, info);
    }

    public SortOptionsView(Context context, AttributeSet attrs, SortOptionsInfo info) {
        super(context, attrs);
        this.context = context;
        this.info = info;
        init(info);
    }

    private void init(SortOptionsInfo info) {
        TextView textView = new TextView(context);
        // The label needs an id so the arrow's RIGHT_OF rule can refer to it. Views built in code
        // have no id by default, so a fixed value is set here.
        textView.setId(Integer.MAX_VALUE - 1000);
        textView.setTextSize(16);
        textView.setText(info.getName());
        textView.setPadding(0, 0, 3, 0);
        // The colour comes from a state list, so the label colour follows the selected state that
        // setCheck toggles through setSelected.
        textView.setTextColor(ContextCompat.getColorStateList(context, R.color.black2theme_selected));
        LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.addRule(CENTER_IN_PARENT);
        addView(textView, textViewLayoutParams);

        if (info.getMode() != 2) { // 2不处理 0向下 1向上

            // Mode 1 starts the arrow pointing up and mode 0 starts it pointing down.
            isUp = (1 == info.getMode());

            // Both arrows are wrapped and tinted with the theme colour once here, so setCheck only
            // has to swap which drawable is shown.
            drawableDown = DrawableCompat.wrap(ContextCompat.getDrawable(context, com.velnemex.micromall.R.drawable.ic_sort_down));
            DrawableCompat.setTint(drawableDown, ContextCompat.getColor(context, R.color.theme));

            drawableUp = DrawableCompat.wrap(ContextCompat.getDrawable(context, com.velnemex.micromall.R.drawable.ic_sort_up));
            DrawableCompat.setTint(drawableUp, ContextCompat.getColor(context, R.color.theme));

            DrawableCompat.setTintList(DrawableCompat.wrap(ContextCompat.getDrawable(context, com.velnemex.micromall.R.drawable.ic_sort_down)), null);
            DrawableCompat.setTintList(DrawableCompat.wrap(ContextCompat.getDrawable(context, com.velnemex.micromall.R.drawable.ic_sort_up)), null);

            imageView = new ImageView(context);
            // The arrow stays hidden until the option is selected. Modes other than 2 are the only
            // ones that create it, so imageView stays null for mode 2.
            imageView.setVisibility(GONE);
            LayoutParams imageViewLayoutParams = new LayoutParams((int) getResources().getDimension(R.dimen.d13), (int) getResources().getDimension(R.dimen.d18));
            imageViewLayoutParams.addRule(CENTER_VERTICAL);
            imageViewLayoutParams.addRule(RIGHT_OF, textView.getId());
            addView(imageView, imageViewLayoutParams);

        }

        setBackgroundResource(R.drawable.tran2tra1_press);
    }

    /**
     * Returns -1 when nothing should be reported, 0 for down, 1 for up, and 2 when the option is
     * selected but has no arrow. Example: a mode 0 option returns 0 when first selected. Tapped
     * again while selected, isUp becomes true and it returns 1. Deselected, it returns -1.
     */
    public int setCheck(boolean isCheck) {
        if (isCheck == isSelected()) {
            // 选中又选中了
            if (isSelected() && null != imageView) {
                isUp = !isUp;
                imageView.setImageDrawable(isUp ? drawableUp : drawableDown);
                return isUp ? 1 : 0;
            } else {
                // 不响应
                return -1;
            }

        } else {
            // From here on the requested state differs from the current one, so the selection
            // actually changes.
            setSelected(isCheck);
            if (isCheck) {
                if (null != imageView) {
                    imageView.setVisibility(VISIBLE);

                    imageView.setImageDrawable(isUp ? drawableUp : drawableDown);

                    return isUp ? 1 : 0;
                } else {
                    return 2;
                }
            } else {
                if (null != imageView) {
                    imageView.setVisibility(GONE);
                }
                return -1;
            }
        }
    }

}
