/*
 * Shows a credit record list inside a ViewFlipper with a tappable loading footer. List item
 * clicks, footer clicks and the next button go to listener classes that receive this activity.
 * Both the title back button and the hardware Back key step the flipper back one page before the
 * activity is allowed to close.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.R;
import com.velnemex.adapter.CreditRecordAdapter;
import com.velnemex.activity.BaseActivity;

public class MineCreditActivity extends BaseActivity {

    CreditRecordAdapter adapter;

    TextView titleText;

    private ListView recordList;

    /**
     * Must be set before initViews, because the adapter is built from this.context; reversing the
     * order in onCreate would give it null.
     */
    Context context;

    ViewFlipper flipper;

    View backButton;

    private void initViews() {
        backButton = findViewById(R.id.btn_title_left);
        backButton.setOnClickListener(new CreditBackListener(this));

        View loadView = getLayoutInflater().inflate(R.layout.loading_item, null);
        loadView.setOnClickListener(new CreditFooterClickListener(this));

        flipper = (ViewFlipper) findViewById(R.id.mine_credit_flipper);
        recordList = (ListView) findViewById(R.id.mine_credit_list_record);
        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        recordList.addFooterView(loadView);
        recordList.setOnItemClickListener(new CreditItemClickListener(this));

        adapter = new CreditRecordAdapter(this.context);
        recordList.setAdapter(adapter);

        titleText = (TextView) findViewById(R.id.text_message);
        findViewById(R.id.mine_credit_next).setOnClickListener(new CreditNextClickListener(this));
    }

    private void showPreviousPage() {
        flipper.setInAnimation(context, R.anim.in_from_left);
        flipper.setOutAnimation(context, R.anim.out_to_right);
        flipper.showPrevious();
        // The back button is made visible again after each step back.
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void btnFinish(View v) {
        if (flipper.getDisplayedChild() != 0) {
            showPreviousPage();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_credit);
        context = this;

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flipper.getDisplayedChild() != 0) {
                showPreviousPage();
                // Returns without calling super, so Back only changes the page while a later page
                // is showing.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
