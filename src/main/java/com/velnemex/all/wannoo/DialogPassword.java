/*
 * Collects a six-digit password through an on-screen keypad in a bottom dialog that opens as soon
 * as the object is built. payMode picks the flow: 1 takes an entry, flips the ViewFlipper to a
 * confirm page and becomes 2; 2 compares the second entry with the first; any other value takes
 * one entry and returns it. The digit, delete and back listeners all read payMode to choose which
 * buffer and which dot row to edit, and passwordOk moves between stages. The listener from
 * setOnPasswordListener is read only at completion, so setting it after construction works.
 */
package com.velnemex.all.wannoo;

import com.velnemex.tools.ToolsDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.velnemex.micromall.R;

/**
 * 输入支付密码对话框
 */
public class DialogPassword {

    public interface PasswordBack {
        void passwordBack(final String password);
    }

    private final Context context;
    /**
     * Ten key views; a click appends the clicked key's label text, not its index in this array.
     */
    private final int[] inputIds = {
            R.id.input0, R.id.input1, R.id.input2, R.id.input3, R.id.input4,
            R.id.input5, R.id.input6, R.id.input7, R.id.input8, R.id.input9,
    };
    private AlertDialog dialog;
    private ViewFlipper viewFlipper;
    /**
     * 1 and 2 are the set and confirm stages; any other value means a single entry.
     */
    private int payMode;                    //支付模式
    /**
     * First entry, up to six characters; its length is the index of the next dot to fill in edit.
     */
    private String password = "";            //原始支付密码
    /**
     * Confirmation entry typed in stage 2 and shown in edit1.
     */
    private String passwordDouble = "";        //再次输入的支付密码
    private LinearLayout edit;
    private LinearLayout edit1;
    private PasswordBack passwordBack;

    public DialogPassword(Context context) {
        this.context = context;
        initDialog();
    }

    public DialogPassword(Context context, int payMode) {
        this.context = context;
        this.payMode = payMode;
        initDialog();
    }

    private void initDialog() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Shown before the window is configured, since the content view set below must replace the
        // layout AlertDialog installs on first show.
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width so the keypad spans the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(com.velnemex.base.R.drawable.tran);
        window.setWindowAnimations(com.velnemex.base.R.style.MyDialogStyleBottom);
        window.setContentView(R.layout.dialog_password);
        window.setGravity(Gravity.BOTTOM);

        viewFlipper = window.findViewById(R.id.flipper);

        TextView title = window.findViewById(com.galsara.sdk.R.id.title);
        TextView hint = window.findViewById(R.id.hint);
        // Only mode 1 changes the page text; other modes keep the layout's own title and hint.
        if (1 == payMode) {
            hint.setText("为了您的账户安全，请先设置提现密码");
            title.setText("设置提现密码");
        }

        edit = window.findViewById(R.id.show);
        edit1 = window.findViewById(R.id.show1);

        window.findViewById(R.id.back).setOnClickListener(backClick);
        window.findViewById(R.id.back1).setOnClickListener(backClick);
        window.findViewById(R.id.del).setOnClickListener(delClick);

        for (int id : inputIds) {
            window.findViewById(id).setOnClickListener(inputClick);
        }
    }

    /** 输入密码 */
    private View.OnClickListener inputClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LinearLayout edit;
            int pos;
            // Stage 2 writes into the confirmation buffer and row; every other mode uses the first
            // ones.
            if (2 == payMode) {
                edit = DialogPassword.this.edit1;
                pos = passwordDouble.length();
            } else {
                edit = DialogPassword.this.edit;
                pos = password.length();
            }
            // Each key fills the dot at the current length; pos 5 means this tap adds the sixth
            // digit, so the entry completes on it.
            if (pos < 6) {
                TextView child = (TextView) edit.getChildAt(pos);
                child.setText("●");
                TextView tv = (TextView) view;
                String number = tv.getText().toString();
                if (2 == payMode) {
                    passwordDouble += number;
                } else {
                    password += number;
                }
                // In mode 1, six taps fill positions 0 to 5 and the sixth tap flips to the confirm
                // page.
                if (pos >= 5) {
                    passwordOk();
                }
            } else {
                // A tap on a buffer that already holds six characters calls passwordOk again
                // without adding a digit.
                passwordOk();
            }
        }
    };

    /** 删除密码 */
    private View.OnClickListener delClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (2 == payMode) {
                int pos = passwordDouble.length();
                // Lengths 1 to 6 drop the last character and clear its dot at index pos - 1; an
                // empty buffer is left as is.
                if (0 < pos && 7 > pos) {
                    TextView child = (TextView) edit1.getChildAt(pos - 1);
                    child.setText("");
                    passwordDouble = passwordDouble.substring(0, pos - 1);
                }
            } else {
                int pos = password.length();
                if (0 < pos && 7 > pos) {
                    TextView child = (TextView) edit.getChildAt(pos - 1);
                    child.setText("");
                    password = password.substring(0, pos - 1);
                }
            }
        }
    };

    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // back closes the whole dialog without calling the listener; back1, on the confirm
            // page, returns to the first page.
            switch (view.getId()) {
                case R.id.back:
                    // 取消
                    dialog.cancel();
                    break;
                case R.id.back1:
                    // 回退
                    doubleBack();
                    break;
            }
        }
    };

    /** 回退 */
    private void doubleBack() {
        viewFlipper.setInAnimation(context, com.example.kotilnbase.R.anim.in_from_left);
        viewFlipper.setOutAnimation(context, com.example.kotilnbase.R.anim.out_to_right);
        viewFlipper.showPrevious();
        // The first entry is kept, so when it already holds six characters the next digit tap
        // calls passwordOk and flips forward again.
        payMode = 1;

        // Clears one dot per character of the confirmation entry, which are exactly the dots that
        // were filled.
        int pos = passwordDouble.length();
        for (int i = 0; i < pos; i++) {
            TextView child = (TextView) edit1.getChildAt(i);
            child.setText("");
        }
        passwordDouble = "";
    }

    /** 输入密码完成 */
    private void passwordOk() {
        if (1 == payMode) {
            viewFlipper.setInAnimation(context, com.example.kotilnbase.R.anim.in_from_right);
            viewFlipper.setOutAnimation(context, com.example.kotilnbase.R.anim.out_to_left);
            viewFlipper.showNext();
            payMode = 2;
        } else if (2 == payMode) {
            // A match cancels the dialog before handing the first entry to the listener.
            if (password.equals(passwordDouble)) {    // 再次输入和第一次输入的密码相同
                dialog.cancel();
                if (null != passwordBack) {
                    passwordBack.passwordBack(password);
                }
            } else {
                // On a mismatch payMode stays 2; confirming the hint clears every dot in edit1 and
                // the confirmation buffer so the second entry starts over.
                ToolsDialog.showHintDialog(context, "抱歉,两次输入的密码不一致!",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                int pos = edit1.getChildCount();
                                for (int i = 0; i < pos; i++) {
                                    TextView child = (TextView) edit1.getChildAt(i);
                                    child.setText("");
                                }
                                passwordDouble = "";
                            }
                        });
            }
        } else {
            // Single-entry mode returns the first entry once it reaches six characters.
            dialog.cancel();
            if (null != passwordBack) {
                passwordBack.passwordBack(password);
            }
        }
    }

    public void setOnPasswordListener(PasswordBack passwordBack) {
        this.passwordBack = passwordBack;
    }
}
