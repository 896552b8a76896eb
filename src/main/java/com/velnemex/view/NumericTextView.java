/*
 * Text view that edits its own text from a NumericKeypad: setOnKeypadListener installs a listener
 * that appends digits and removes the last character on delete.
 */
package com.velnemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class NumericTextView extends AppCompatTextView {

    public NumericTextView(Context context) {
        this(context, null);
    }

    public NumericTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumericTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 给数字键盘设置监听
     *
     * @param keypad obj
     */
    public final void setOnKeypadListener(NumericKeypad keypad) {
        // Overwrites any listener already on the keypad, so only the last view bound receives
        // keys.
        keypad.setOnItemClick(new NumericKeypad.OnItemClick() {
            @Override
            public void onClick(View view, String label) {
                // Working on trimmed text means leading or trailing spaces are dropped on the next
                // key press.
                String string = getText().toString().trim();
                int length = string.length();
                if (TextUtils.equals("-1", label)) {
                    //  删除按钮
                    if (length < 1) return;
                    // Delete on empty text returns early without calling setText; otherwise the
                    // last character is cut, e.g. "125" becomes "12".
                    string = string.substring(0, length - 1);
                } else if (!TextUtils.equals(".", label)) {
                    string += label;
                }

                // "." matches neither branch, so it sets the text back unchanged.
                setText(string);
            }
        });
    }
}
