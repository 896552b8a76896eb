/*
 * Bottom-anchored screen that builds a six-digit password from on-screen keys and returns it under
 * the extra "password" with result code 88. With payMode 1 the digits are entered twice: the first
 * six flip to a confirmation page, and a mismatch restarts the screen. Any other mode shows a
 * loading page after six digits and returns at once. keyNumber writes dots into the child
 * TextViews of edit or edit1, chosen by isDouble. The back button and back key leave the
 * confirmation page, and isPay, when true, blocks closing.
 */
package com.velnemex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.tools.ToolsDialog;
import com.velnemex.micromall.R;

/**
 * 支付密码界面
 *
 */

public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hides BaseActivity's protected context field, and both end up referring to this activity.
     */
    private Context context;
    private ViewFlipper viewFlipper;
    private int payMode;
    private String password = "";
    private String passwordDouble = "";
    private boolean isDouble;
    private LinearLayout edit;
    private LinearLayout edit1;
    private ViewFlipper loadingFlipper;
    private boolean isPay;// 支付状态中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Replaces the base layout set in super.onCreate.
        setContentView(R.layout.activity_pay_password);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and wrapped height, gravity BOTTOM, so the window sits as a panel along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);

        // The default 0 means a single entry with no confirmation page.
        payMode = getIntent().getIntExtra("payMode", 0);
        initViews();
    }

    private void initViews() {
        viewFlipper = (ViewFlipper) findViewById(R.id.pay_password_viewflipper);
        TextView title = (TextView) findViewById(R.id.pay_password_title);
        TextView hint = (TextView) findViewById(R.id.pay_password_hint);

        if (1 == payMode) {
            hint.setText("为了您的账户安全，请先设置提现密码");
            title.setText("设置提现密码");
        }
        edit = (LinearLayout) findViewById(R.id.pay_password_show);
        edit1 = (LinearLayout) findViewById(R.id.pay_password_show1);
        findViewById(R.id.pay_password_back).setOnClickListener(this);
        findViewById(R.id.pay_password_back1).setOnClickListener(this);
        loadingFlipper = (ViewFlipper) findViewById(R.id.pay_password_loadingflipper);
    }

    public void keyNumber(View v) {
        LinearLayout edti;
        int length;
        if (isDouble) {
            edti = edit1;
            length = passwordDouble.length();
        } else {
            edti = edit;
            length = password.length();
        }

        if (v instanceof Button) {
            // With 5 digits stored, the sixth press fills child 5, appends its digit and, since
            // length >= 5, calls passwordOk. A press when 6 are already stored adds nothing and
            // calls passwordOk again.
            if (length < 6) {
                String number = ((Button) v).getText().toString();
                ((TextView) edti.getChildAt(length)).setText("●");
                if (isDouble) {
                    passwordDouble += number;
                } else {
                    password += number;
                }
                if (length >= 5)
                    passwordOk();
            } else passwordOk();
        } else if (v instanceof ImageView && length > 0 && length < 7) {
            ((TextView) edti.getChildAt(length - 1)).setText("");
            if (isDouble) {
                passwordDouble = passwordDouble.substring(0, length - 1);
            } else {
                password = password.substring(0, length - 1);
            }
        }
    }

    private void passwordOk() {

        if (1 == payMode) {
            if (!isDouble) {
                viewFlipper.setInAnimation(this, com.example.kotilnbase.R.anim.in_from_right);
                viewFlipper.setOutAnimation(this, com.example.kotilnbase.R.anim.out_to_left);
                viewFlipper.showNext();
                isDouble = true;
                return;
            }
            // Clicking the dialog button starts a fresh payMode 1 instance and closes this one.
            // The final overridePendingTransition(0, 0) replaces the transitions requested in
            // startActivity and finish.
            if (!password.equals(passwordDouble)) {
                ToolsDialog.showHintDialog(context, "抱歉,两次输入的密码不一致!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, PayPasswordActivity.class);
                        intent.putExtra("payMode", 1);
                        startActivity(intent);
                        PayPasswordActivity.this.finish();
                        overridePendingTransition(0, 0);
                    }
                });
                return;
            }
        } else {
            // Non-confirming modes show the loading page, then return the password straight away
            // below.
            loadingFlipper.setInAnimation(this, com.example.kotilnbase.R.anim.in_from_right);
            loadingFlipper.setOutAnimation(this, com.example.kotilnbase.R.anim.out_to_left);
            loadingFlipper.showNext();
        }
        // In payMode 1 this is reached only when both entries match.
        Intent intent = new Intent();
        intent.putExtra("password", password);
        setResult(88, intent);
        finish();
    }


    // ============ Ani ============

    @Override
    public void finish() {
        super.finish();
        // Runs after BaseActivity's finish and replaces its slide pair with a slide down.
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_password_back:
                if (!isPay)
                    finish();
                break;
            case R.id.pay_password_back1:
                doubleback();
                break;
        }
    }

    /**
     * Only the confirmation row and string are reset. password keeps its six digits, so a digit
     * key on the first page calls passwordOk and flips back to confirmation.
     */
    private void doubleback() {
        viewFlipper.setInAnimation(context, com.example.kotilnbase.R.anim.in_from_left);
        viewFlipper.setOutAnimation(context, com.example.kotilnbase.R.anim.out_to_right);
        viewFlipper.showPrevious();
        isDouble = false;
        int length = passwordDouble.length();
        for (int i = 0; i < length; i++) {
            ((TextView) edit1.getChildAt(i)).setText("");
        }
        passwordDouble = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is swallowed while isPay is set. On the confirmation page it goes back
            // to the first entry instead of closing.
            if (isPay) return true;
            if (isDouble) {
                doubleback();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
