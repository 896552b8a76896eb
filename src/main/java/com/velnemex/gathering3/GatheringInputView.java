/*
 * Implements a money-amount keypad in which the digit, point and delete buttons edit one shared
 * `money` string, and every accepted change is passed to the listener together with the clicked
 * button. Input stays in a valid amount shape: at most six digits before the point, at most two
 * after it, no leading "0" before another digit, and never more than one point. Keys that would
 * break these limits are ignored, and the listener is not called for them.
 */
package com.velnemex.gathering3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.micromall.R;

public class GatheringInputView extends LinearLayout {

    /**
     * Applies only while no point has been typed, so "123456" refuses a seventh digit but
     * "123456." can still take two decimals.
     */
    private final int MAX_INTEGER = 6;//最大整数位

    /**
     * Each listed button must be a TextView, because the click handler casts it and appends its
     * text as the digit.
     */
    private final int[] inputIds = {
            R.id.wannoo_view_gathering_input0,
            R.id.wannoo_view_gathering_input1,
            R.id.wannoo_view_gathering_input2,
            R.id.wannoo_view_gathering_input3,
            R.id.wannoo_view_gathering_input4,
            R.id.wannoo_view_gathering_input5,
            R.id.wannoo_view_gathering_input6,
            R.id.wannoo_view_gathering_input7,
            R.id.wannoo_view_gathering_input8,
            R.id.wannoo_view_gathering_input9
    };

    /**
     * Holds the amount as typed, unparsed; it is empty only at start and after clearMoney, because
     * delete never reduces it below "0".
     */
    private String money = "";
    private OnInputListener mListener;

    public interface OnInputListener {

        void onInputChange(View view, String money);

    }

    public GatheringInputView(Context context) {
        this(context, null);
    }

    public GatheringInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GatheringInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {

        // With attachToRoot true, the returned view is this layout, so the lookups search its
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.wannoo_view_gathering_input, this, true);

        for (int id : inputIds) {
            view.findViewById(id).setOnClickListener(inputClick);
        }

        view.findViewById(R.id.wannoo_view_gathering_input_point).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //点
                inputPoint(view);
            }
        });

        view.findViewById(R.id.wannoo_view_gathering_input_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除
                inputDel(view);
            }
        });
    }

    private OnClickListener inputClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            //数字点击
            int length = money.length();

            CharSequence sequence = ((TextView) view).getText();

            if (length == 0) {
                //输入内容长度为0，直接追加
                money += sequence;
                changeMoney(view, money);
                return;
            }

            int point = money.indexOf(".");
            // The point can never sit at index 0, because inputPoint turns an empty amount into
            // "0.". For "12.3", length 4 minus point 2 is 2, so the digit is appended to give
            // "12.34"; after that, 5 − 2 = 3 blocks further digits.
            if (point > 0) {
                //包含小数点
                if (length - point < 3) {
                    //小数点后面只保留2位
                    money += sequence;
                    changeMoney(view, money);
                }
                return;
            }

            // Replaces a lone "0" so the amount never reads "05"; that "0" comes from typing zero
            // first or from deleting down to one character.
            if (length == 1 && '0' == money.charAt(0)) {//位数为1，并且第一位为0
                money = "" + sequence;//重新赋值
                changeMoney(view, money);
                return;
            }

            // No point is present here, so the length equals the count of integer digits.
            if (length < MAX_INTEGER) {
                //小数点前面小于6位
                money += sequence;
                changeMoney(view, money);
            }
        }
    };

    private void inputPoint(View view) {

        if (money.length() == 0) {
            //输入内容长度为0，直接追加
            money = "0.";
            changeMoney(view, money);
            return;
        }

        // A second point is dropped silently, without notifying the listener.
        if (money.indexOf(".") < 0) {
            //无小数点
            money += ".";
            changeMoney(view, money);
            return;
        }

    }

    private void inputDel(View view) {

        int length = money.length();

        // Deleting the last character leaves "0" rather than empty, and the listener is notified
        // again even when the amount was already "0".
        if (length == 1) {
            //最后一位
            money = "0";
            changeMoney(view, money);
        } else if (length > 1) {
            money = money.substring(0, length - 1);
            changeMoney(view, money);
        }
    }

    /**
     * The parameter shadows the field; every caller passes the field's current value.
     */
    private void changeMoney(View view, String money) {
        if (mListener != null) {
            mListener.onInputChange(view, money);
        }
    }

    public void setOnInputListener(OnInputListener inputListener) {
        this.mListener = inputListener;
    }

    public void clearMoney() {
        this.money = "";
        // Passes a null view, so listeners must accept a null first argument.
        changeMoney(null, this.money);
    }

}
