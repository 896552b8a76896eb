/*
 * Builds and shows, on construction, a dialog that asks for two consumption counts. Tapping
 * outside and the back key cannot close it; only its two buttons can. The first button just
 * cancels. The second parses both fields and requires the first to be non-zero and the second to
 * be greater than the first. Only when both checks pass does it call NumberBack.onNumber and
 * close. setNum may be called after construction to prefill the fields, since they exist once the
 * constructor returns.
 */
package com.velnemex.repayment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.velnemex.repayment.R;
import com.zhy.http.okhttp.utils.L;

public class DialogCreditPlanType3 {

    private final Context context;
    private Dialog dialog;
    private EditText edit0, edit1;
    private NumberBack listener;

    public interface NumberBack {
        void onNumber(int number0, int number1);
    }

    public DialogCreditPlanType3(Context context, NumberBack back) {
        this.context = context;
        this.listener = back;

        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The dialog is shown before the window is configured, so the width, background, animation
        // and content view are applied to a window that already exists.
        dialog.show();
        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setWindowAnimations(R.style.MyDialogStyleBottom);

        window.setContentView(R.layout.wannoo_dialog_credit_plan_type3);
        window.setGravity(Gravity.CENTER);

         edit0 = window.findViewById(R.id.wannoo_dialog_credit_plan_type3_number0);
         edit1 = window.findViewById(R.id.wannoo_dialog_credit_plan_type3_number1);

        window.findViewById(R.id.wannoo_dialog_credit_plan_type3_btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        window.findViewById(R.id.wannoo_dialog_credit_plan_type3_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number0 = getInt(edit0);
                // getInt returns 0 for empty or unparsable text, so those cases land here too.
                // Negative numbers pass this check.
                if (number0 == 0) {
                    showError(edit0);
                    return;
                }
                // Clears an error left from an earlier failed attempt once this field is valid.
                edit0.setError(null);

                int number1 = getInt(edit1);
                // For example, 3 and 5 are accepted, while 5 and 5 or 5 and 3 mark the second
                // field as wrong.
                if (number1 == 0 || number1 <= number0) {
                    showError(edit1);
                    return;
                }
                edit1.setError(null);

                // The callback runs before the dialog closes, and is reached only after both
                // checks pass.
                listener.onNumber(number0, number1);
                dialog.cancel();
            }
        });
    }



    private int getInt(EditText edit) {
        String number = edit.getText().toString().trim();
        // Whitespace is trimmed first, so a blank entry counts as 0.
        if (TextUtils.isEmpty(number)) return 0;

        try {
            return Integer.valueOf(number);
        } catch (Exception e) {
            // Text that is not an integer, or is out of the int range, is logged and treated as 0,
            // which the confirm check then rejects.
            L.e("获取数字失败");
            return 0;
        }
    }

    private void showError(EditText edit) {
        edit.setError("请正确填写消费次数");
        edit.requestFocus();
    }

    /**
     * 默认界面显示
     * @param number0 次一
     * @param number1 次二
     */
    public void setNum(int number0, int number1) {
        try {
            // A value of 0 leaves that field unchanged, and any exception while setting text is
            // swallowed.
            if (number0 != 0) this.edit0.setText(number0+"");
            if (number1 != 0) this.edit1.setText(number1+"");
        } catch (Exception e) {
            // ignore
        }

    }


}
