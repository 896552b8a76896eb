/*
 * Works out change for a cash collection: the amount due arrives as the "money" extra, each keypad
 * entry is shown next to received minus due, and a ViewFlipper moves from the entry page to later
 * pages. Confirming, or leaving from any page after the first, returns result code 23 so the
 * caller clears its amount.
 */
package com.velnemex.gathering3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

import java.math.BigDecimal;

public class Gathering3CashActivity extends BaseActivity {

    private ViewFlipper mFlipper;
    private String strMoney;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_gathering3_cash);

        // Must be a decimal string, because initView builds a BigDecimal from it as the amount
        // due.
        strMoney = getIntent().getStringExtra("money");

        initView();
    }

    // 初始化布局
    private void initView() {
        mFlipper = findViewById(R.id.wannoo_gathering3_cash_flipper);

        final TextView money = findViewById(R.id.wannoo_gathering3_cash_money);
        final TextView money0 = findViewById(R.id.wannoo_gathering3_cash_money00);
        money.setText(strMoney);
        money0.setText(strMoney);

        final TextView money1 = findViewById(R.id.wannoo_gathering3_cash_money1);
        final TextView money2 = findViewById(R.id.wannoo_gathering3_cash_money2);

        GatheringInputView inputView = findViewById(R.id.wannoo_gathering3_cash_input);
        // due is fixed once; each change shows received minus due, so due 100 with entry 150 gives
        // 50.0 and entry 80 gives -20.0, printed through a double.
        final BigDecimal due = new BigDecimal(strMoney);
        inputView.setOnInputListener(new GatheringInputView.OnInputListener() {
            @Override
            public void onInputChange(View view, String money) {
                money1.setText(money);

                BigDecimal received = new BigDecimal(money);
                money2.setText(
                        String.valueOf(
                                received.subtract(due).doubleValue()
                        )
                );
            }
        });

        findViewById(R.id.wannoo_gathering3_cash_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances the flipper one page, sliding in from the right and out to the left.
                mFlipper.setInAnimation(context, com.example.kotilnbase.R.anim.in_from_right);
                mFlipper.setOutAnimation(context, com.example.kotilnbase.R.anim.out_to_left);
                mFlipper.showNext();
            }
        });
        findViewById(R.id.wannoo_gathering3_cash_btn00).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSnackbar(view, "功能升级中…");
            }
        });
        findViewById(R.id.wannoo_gathering3_cash_btn01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 23 tells Gathering3Activity to clear its amount and show the keypad again.
                setResult(23);
                finish();
            }
        });
    }

    @Override
    public void btnFinish(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back from any page after the first still reports 23, so the caller resets as if
        // confirmed; from the first page no result is set.
        if (0 != mFlipper.getDisplayedChild()) {
            setResult(23);
        }
        super.onBackPressed();
    }
}
